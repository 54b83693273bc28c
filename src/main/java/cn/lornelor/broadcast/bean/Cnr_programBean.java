/*
 * Wraps a programme schedule under data, each entry with a start, an end and a name.
 */
package cn.lornelor.broadcast.bean;

import java.util.List;

/**
 * National (CNR) programme list of one channel and day, times as "HH:mm".
 */
public class Cnr_programBean {
    private DataBean data;

    public static class DataBean {
        private List<ProgramBean> program;

        public static class ProgramBean {
            /**
             * Kept as text; zero-padded HH:mm strings sort correctly by plain string comparison,
             * so "09:30" comes before "10:00".
             */
            private String start;
            private String end;
            private String programName;

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

            public String getProgramName() {
                return programName;
            }
        }
    }
}
