/*
 * Mutable holder for one forecast row: type text, temperature text, a title and an int icon.
 * Setters fill it and getters read it back, with no checks in between.
 */
package bean;

/**
 * 一行预报要显示的内容
 */
public class Foredata {
    private String type;
    private String temp;
    private String title;
    /**
     * Stays 0 until setIcon is called.
     */
    private int icon;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
