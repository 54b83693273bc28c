/*
 * Wraps a success flag and one page of comments, each comment with a creator, content, a file type
 * and its replies.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * One page of the comment tree: top-level comments, each with its replies in children.
 */
public class NewExpandableBean {
    /**
     * A plain boolean, so a flag that is never set reads as false.
     */
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String creater;
            private String content;
            private String fileType;
            /**
             * Replies use the same ListBean type, so the tree can nest to any depth; a reply's
             * children stay null when they are never set.
             */
            private List<ListBean> children;

            public String getCreater() {
                return creater;
            }

            public String getContent() {
                return content;
            }

            public String getFileType() {
                return fileType;
            }

            public List<ListBean> getChildren() {
                return children;
            }
        }
    }
}
