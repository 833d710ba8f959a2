/*
 * Models one term of broker tasks as a four-level tree. The term holds months (ListBeanXX), each
 * month holds weeks (ListBeanX), each week holds tasks (ListBean), and each task holds a
 * TaskDateBean; the X suffixes shrink from XX at the top to none at the bottom. Each level is
 * reached through its getList. The getters hand out the stored list itself, so a change made
 * through one reference shows up for every holder of the bean. Lists start null until set.
 */
package com.zero.myapplication.bean;

import java.util.List;

/**
 * A broker's task summary for one term: the term, its title and the months of tasks.
 */
public class BrokerTaskBean {
    private String term_id;
    private String seq_title;
    /**
     * Top level of the tree. It stays null until set, so test it before iterating.
     */
    private List<ListBeanXX> list;

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getSeq_title() {
        return seq_title;
    }

    public void setSeq_title(String seq_title) {
        this.seq_title = seq_title;
    }

    public List<ListBeanXX> getList() {
        return list;
    }

    public void setList(List<ListBeanXX> list) {
        this.list = list;
    }

    /**
     * One month: its title, whether it is open ("1") and whether it holds unfinished work ("1"),
     * and its weeks.
     */
    public static class ListBeanXX {
        private String title;
        /**
         * is_open and is_undone are separate text flags, so a month can be both open and holding
         * unfinished work. Compare each with "1".equals(...), since null equals neither value.
         */
        private String is_open;
        private String is_undone;
        /**
         * The weeks of this month, the second level. Its element type is nested one step deeper
         * inside this class.
         */
        private List<ListBeanX> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIs_open() {
            return is_open;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public String getIs_undone() {
            return is_undone;
        }

        public void setIs_undone(String is_undone) {
            this.is_undone = is_undone;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * One week: title, status id and text, the expanded state is_open ("0" to "3", changed by
         * the list) and its tasks.
         */
        public static class ListBeanX {
            private String title;
            /**
             * status_id is an int and status is separate text. Setting one leaves the other
             * unchanged, so code that changes a week's state must set both.
             */
            private int status_id;
            private String status;
            /**
             * Held as text although its values are digits, so a switch on it needs string cases,
             * or the value must be parsed first.
             */
            private String is_open;
            /**
             * The tasks of this week, the bottom list level of the tree.
             */
            private List<ListBean> list;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getStatus_id() {
                return status_id;
            }

            public void setStatus_id(int status_id) {
                this.status_id = status_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getIs_open() {
                return is_open;
            }

            /**
             * Changes the week in place. Because each getList returns the stored list, the new
             * value is seen through the whole tree without replacing any list.
             */
            public void setIs_open(String is_open) {
                this.is_open = is_open;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One task. finish_status_id: 0 overdue, 1 to submit, 2 in progress, 3 not started, 4
             * to review, 5 no answer needed. res_type "5" is a past task that uses pass_status and
             * resource_task_id.
             */
            public static class ListBean {
                private String task_id;
                /**
                 * Both ids are text and independent. Nothing here ties one to the other or checks
                 * that either is set.
                 */
                private String resource_task_id;
                private String trainee_uid;
                private String title;
                private String res_type;
                /**
                 * An int, so a value that is never set reads 0. Nothing here tells a missing value
                 * from a real 0.
                 */
                private int pass_status;
                /**
                 * An int that defaults to 0 when never set, and 0 is the overdue code. A task
                 * built without this value therefore reads as overdue rather than as missing.
                 */
                private int finish_status_id;
                private String finish_status;
                /**
                 * No range is enforced here, so any int, for example 150 or -1, is stored as
                 * given.
                 */
                private int finish_percent;
                /**
                 * A text flag. Compare it with equals rather than ==, since two equal strings need
                 * not be the same object.
                 */
                private String is_up;
                /**
                 * An int with no unit stated here. It defaults to 0 when unset.
                 */
                private int count_down;
                /**
                 * The start and end dates are free text and are not parsed or compared here, so
                 * putting tasks in date order needs parsing by the caller.
                 */
                private String task_start_date;
                private String task_end_date;
                /**
                 * Another form of date, kept beside the two text dates rather than derived from
                 * them, so the three values can disagree.
                 */
                private TaskDateBean task_date;

                public String getTask_id() {
                    return task_id;
                }

                public void setTask_id(String task_id) {
                    this.task_id = task_id;
                }

                public String getResource_task_id() {
                    return resource_task_id;
                }

                public void setResource_task_id(String resource_task_id) {
                    this.resource_task_id = resource_task_id;
                }

                public String getTrainee_uid() {
                    return trainee_uid;
                }

                public void setTrainee_uid(String trainee_uid) {
                    this.trainee_uid = trainee_uid;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getRes_type() {
                    return res_type;
                }

                public void setRes_type(String res_type) {
                    this.res_type = res_type;
                }

                public int getPass_status() {
                    return pass_status;
                }

                public void setPass_status(int pass_status) {
                    this.pass_status = pass_status;
                }

                public int getFinish_status_id() {
                    return finish_status_id;
                }

                public void setFinish_status_id(int finish_status_id) {
                    this.finish_status_id = finish_status_id;
                }

                public String getFinish_status() {
                    return finish_status;
                }

                public void setFinish_status(String finish_status) {
                    this.finish_status = finish_status;
                }

                public int getFinish_percent() {
                    return finish_percent;
                }

                public void setFinish_percent(int finish_percent) {
                    this.finish_percent = finish_percent;
                }

                public String getIs_up() {
                    return is_up;
                }

                public void setIs_up(String is_up) {
                    this.is_up = is_up;
                }

                public int getCount_down() {
                    return count_down;
                }

                public void setCount_down(int count_down) {
                    this.count_down = count_down;
                }

                public String getTask_start_date() {
                    return task_start_date;
                }

                public void setTask_start_date(String task_start_date) {
                    this.task_start_date = task_start_date;
                }

                public String getTask_end_date() {
                    return task_end_date;
                }

                public void setTask_end_date(String task_end_date) {
                    this.task_end_date = task_end_date;
                }

                public TaskDateBean getTask_date() {
                    return task_date;
                }

                public void setTask_date(TaskDateBean task_date) {
                    this.task_date = task_date;
                }

                /**
                 * The task's date split into month and day.
                 */
                public static class TaskDateBean {
                    /**
                     * Month and day are separate strings, and nothing here joins them into one
                     * date.
                     */
                    private String month;
                    private String day;

                    public String getMonth() {
                        return month;
                    }

                    public void setMonth(String month) {
                        this.month = month;
                    }

                    public String getDay() {
                        return day;
                    }

                    public void setDay(String day) {
                        this.day = day;
                    }
                }
            }
        }
    }
}
