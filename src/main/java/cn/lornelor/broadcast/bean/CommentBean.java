/*
 * Holds one page of comments: the page count, and the comments, each with its text, its file type
 * and the posting user's nickname and icon.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * One page of a channel's comments. fileType "PIC" marks a picture comment whose content is the
 * picture's URL.
 */
public class CommentBean {
    /**
     * Here the page count is an int, unlike the string counts in AnchorBean and MainListviewBean.
     */
    private int pages;
    private List<Listbean> list;

    public int getPages() {
        return pages;
    }

    public List<Listbean> getList() {
        return list;
    }

    public static class Listbean {
        private String content;
        private String fileType;
        private User user;

        public String getContent() {
            return content;
        }

        public String getFileType() {
            return fileType;
        }

        public User getUser() {
            return user;
        }
    }

    public static class User {
        private String nickname;
        /**
         * Starts as an empty string, so getIcon returns a string rather than null unless the field
         * is overwritten.
         */
        private String icon = "";

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }
    }
}
