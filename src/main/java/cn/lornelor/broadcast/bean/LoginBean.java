/*
 * Holds the logged-in user's id, nickname and icon, plus their fan, idol and favourite counts.
 */
package cn.lornelor.broadcast.bean;

/**
 * 第三方登录 (thirdLoginCallback) 的返回: the user and their counts.
 */
public class LoginBean {
    private int id;
    private String nickname;
    private String icon;
    /**
     * The counts are ints, so they can be shown or compared without parsing.
     */
    private int fans_count;
    private int idol_count;
    private int favorite_count;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getIdol_count() {
        return idol_count;
    }

    public int getFavorite_count() {
        return favorite_count;
    }
}
