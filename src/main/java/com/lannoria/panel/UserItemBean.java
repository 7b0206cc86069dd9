package com.lannoria.panel;

/**
 * One row of the personal-information list (uroute/pdo/getPersonInfo), filled by Gson. type is
 * "text" or "img"; for "img" the content is the image url.
 */
public class UserItemBean {
    private String item;
    private String title;
    private String type;
    private String content;
    private String purpose;

    public String getItem() {
        return item;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getPurpose() {
        return purpose;
    }
}
