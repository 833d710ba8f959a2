/*
 * Models a course record as a tree of plain objects: a ClassPlayBean wraps one CourseInfoBean,
 * which carries course fields and flags plus two typed lists of WordListBean and ResourceListBean
 * items. The outer class extends LitePal's LitePalSupport, so it inherits that library's
 * persistence methods. Every bean class in the tree implements Serializable, so the object graph
 * can go through Java serialization. Almost every member is a getter or setter that hands back or
 * stores the same reference. The one derived value is ResourceListBean.getMax_play_duration, which
 * reports "0" in place of a stored value that StringUtils.isEmpty flags.
 */
package com.zero.myapplication.bean;

import com.zero.myapplication.util.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * Only this outer class extends LitePalSupport; the nested beans are plain Serializable classes.
 * Serializing this object walks into course_info and its lists, so any nested class without
 * Serializable would make Java serialization throw NotSerializableException.
 */
public class ClassPlayBean extends LitePalSupport implements Serializable {

    /**
     * The outer class's single field; it stays null until setCourse_info is called, so callers
     * must null-check before reading course data through it.
     */
    private CourseInfoBean course_info;

    /**
     * Returns the stored reference itself, not a copy, so changes made through the returned
     * CourseInfoBean show up in this bean.
     */
    public CourseInfoBean getCourse_info() {
        return course_info;
    }

    public void setCourse_info(CourseInfoBean course_info) {
        this.course_info = course_info;
    }

    /**
     * A flat holder of course fields, mostly Strings, with int flags and typed lists. Primitive
     * ints and the boolean default to 0 and false when never set, so an absent value cannot be
     * told apart from an explicit 0 or false.
     */
    public static class CourseInfoBean implements Serializable {

        /**
         * Held as a String here, while WordListBean.id is an int, so ids from the two levels need
         * conversion before comparing.
         */
        private String id;
        private String sid;
        private String title;
        private String subtitle;
        private String summary;
        private String cover;
        private String lecturer;
        private String catalog_id;
        private String course_type;
        /**
         * Held as a single String rather than a list, unlike word_list and resource_list, so
         * callers get whatever text was stored.
         */
        private String child_courses;
        private String level;
        private String source;
        private String price;
        private String lecturer_tid;
        private String lecturer_intro;
        private String publisher_type;
        private String publisher_id;
        private String used_for;
        private String time_open;
        private String status;
        private String is_deleted;
        private String ctime;
        private String mtime;
        private String type_title;
        private String lecturer_name;
        /**
         * is_test, if_test, have_word, is_pass, completed, is_finished and is_review are primitive
         * ints compared with ==, while flags such as status, is_deleted and can_play are Strings
         * that need equals.
         */
        private int is_test;
        private String exam_term_id;
        private int if_test;
        private String task_id;
        private String user_exam_id;
        private int have_word;
        /**
         * Uses the isFavor/setFavor boolean accessor pair and sits next to favor_id, a separate
         * String that is set independently; nothing here keeps the two in step.
         */
        private boolean favor;
        private String favor_id;
        /**
         * A String rather than a boolean, so checks compare text with equals, and it is null until
         * set.
         */
        private String can_play;
        private String manuscript;
        /**
         * score and pass_score are Strings while is_pass is an int. Comparing the scores as text
         * misorders them: "80".compareTo("100") is positive, so numeric checks must parse both
         * first.
         */
        private String score;
        private String pass_score;
        private int is_pass;
        private int completed;
        private int is_finished;
        private int is_review;
        /**
         * The wildcard element type means callers can read elements only as Object and can add
         * nothing but null through this reference.
         */
        private List<?> series_ids;
        /**
         * Both typed lists stay null until their setters run; the getters return the stored list
         * itself, so edits through them change this bean.
         */
        private List<WordListBean> word_list;
        private List<ResourceListBean> resource_list;

        /**
         * is_submit, res_type and res_id are declared apart from the other fields but behave like
         * them; res_id is a String here, while ExamTrigger.res_id is an int.
         */
        private int is_submit;
        private String res_type;
        private String res_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getManuscript() {
            return manuscript;
        }

        public void setManuscript(String manuscript) {
            this.manuscript = manuscript;
        }

        public String getCatalog_id() {
            return catalog_id;
        }

        public void setCatalog_id(String catalog_id) {
            this.catalog_id = catalog_id;
        }

        public String getCourse_type() {
            return course_type;
        }

        public void setCourse_type(String course_type) {
            this.course_type = course_type;
        }

        public String getChild_courses() {
            return child_courses;
        }

        public void setChild_courses(String child_courses) {
            this.child_courses = child_courses;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getLecturer_tid() {
            return lecturer_tid;
        }

        public void setLecturer_tid(String lecturer_tid) {
            this.lecturer_tid = lecturer_tid;
        }

        public String getLecturer_intro() {
            return lecturer_intro;
        }

        public void setLecturer_intro(String lecturer_intro) {
            this.lecturer_intro = lecturer_intro;
        }

        public String getPublisher_type() {
            return publisher_type;
        }

        public void setPublisher_type(String publisher_type) {
            this.publisher_type = publisher_type;
        }

        public String getPublisher_id() {
            return publisher_id;
        }

        public void setPublisher_id(String publisher_id) {
            this.publisher_id = publisher_id;
        }

        public String getUsed_for() {
            return used_for;
        }

        public void setUsed_for(String used_for) {
            this.used_for = used_for;
        }

        public String getTime_open() {
            return time_open;
        }

        public void setTime_open(String time_open) {
            this.time_open = time_open;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_deleted() {
            return is_deleted;
        }

        public void setIs_deleted(String is_deleted) {
            this.is_deleted = is_deleted;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getMtime() {
            return mtime;
        }

        public void setMtime(String mtime) {
            this.mtime = mtime;
        }

        public String getType_title() {
            return type_title;
        }

        public void setType_title(String type_title) {
            this.type_title = type_title;
        }

        public String getLecturer() {
            return lecturer;
        }

        public void setLecturer(String lecturer) {
            this.lecturer = lecturer;
        }

        public int getHave_word() {
            return have_word;
        }

        public void setHave_word(int have_word) {
            this.have_word = have_word;
        }

        /**
         * Boolean getter with the is prefix; property tools that follow JavaBeans naming see this
         * as the property favor.
         */
        public boolean isFavor() {
            return favor;
        }

        public void setFavor(boolean favor) {
            this.favor = favor;
        }

        public String getFavor_id() {
            return favor_id;
        }

        public void setFavor_id(String favor_id) {
            this.favor_id = favor_id;
        }

        public String getLecturer_name() {
            return lecturer_name;
        }

        public void setLecturer_name(String lecturer_name) {
            this.lecturer_name = lecturer_name;
        }

        public int getIs_test() {
            return is_test;
        }

        public void setIs_test(int is_test) {
            this.is_test = is_test;
        }

        public String getExam_term_id() {
            return exam_term_id;
        }

        public void setExam_term_id(String exam_term_id) {
            this.exam_term_id = exam_term_id;
        }

        public int getIf_test() {
            return if_test;
        }

        public void setIf_test(int if_test) {
            this.if_test = if_test;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getUser_exam_id() {
            return user_exam_id;
        }

        public void setUser_exam_id(String user_exam_id) {
            this.user_exam_id = user_exam_id;
        }

        /**
         * Reads test_status, which is declared at the end of CourseInfoBean, after the nested
         * classes; Java lets methods use a field declared anywhere in the class.
         */
        public int getTest_status() {
            return test_status;
        }

        public void setTest_status(int test_status) {
            this.test_status = test_status;
        }

        public int getIs_submit() {
            return is_submit;
        }

        public void setIs_submit(int is_submit) {
            this.is_submit = is_submit;
        }

        public String getRes_type() {
            return res_type;
        }

        public void setRes_type(String res_type) {
            this.res_type = res_type;
        }

        public String getRes_id() {
            return res_id;
        }

        public void setRes_id(String res_id) {
            this.res_id = res_id;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getPass_score() {
            return pass_score;
        }

        public void setPass_score(String pass_score) {
            this.pass_score = pass_score;
        }

        public int getIs_pass() {
            return is_pass;
        }

        public void setIs_pass(int is_pass) {
            this.is_pass = is_pass;
        }

        public int getCompleted() {
            return completed;
        }

        public void setCompleted(int completed) {
            this.completed = completed;
        }

        public int getIs_finished() {
            return is_finished;
        }

        public void setIs_finished(int is_finished) {
            this.is_finished = is_finished;
        }

        public int getIs_review() {
            return is_review;
        }

        public void setIs_review(int is_review) {
            this.is_review = is_review;
        }

        public String getCan_play() {
            return can_play;
        }

        public void setCan_play(String can_play) {
            this.can_play = can_play;
        }

        /**
         * Returns the stored wildcard list as is, so elements come back typed as Object and need a
         * cast.
         */
        public List<?> getSeries_ids() {
            return series_ids;
        }

        public void setSeries_ids(List<?> series_ids) {
            this.series_ids = series_ids;
        }

        /**
         * May return null if no list was set; iterate only after a null check.
         */
        public List<WordListBean> getWord_list() {
            return word_list;
        }

        public void setWord_list(List<WordListBean> word_list) {
            this.word_list = word_list;
        }

        /**
         * Same contract as getWord_list: the live stored list or null.
         */
        public List<ResourceListBean> getResource_list() {
            return resource_list;
        }

        public void setResource_list(List<ResourceListBean> resource_list) {
            this.resource_list = resource_list;
        }

        /**
         * A small item bean whose id and resource_type are ints, unlike the String forms of those
         * fields in ResourceListBean and CourseInfoBean.
         */
        public static class WordListBean implements Serializable {

            private int id;
            private String title;
            private String filepath;
            /**
             * An int here, while ResourceListBean.resource_type is a String, so code handling both
             * item kinds cannot compare the values directly.
             */
            private int resource_type;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getFilepath() {
                return filepath;
            }

            public void setFilepath(String filepath) {
                this.filepath = filepath;
            }

            public int getResource_type() {
                return resource_type;
            }

            public void setResource_type(int resource_type) {
                this.resource_type = resource_type;
            }


        }

        /**
         * Holds per-resource data, mostly as Strings; order_num, play_percent, play_status and
         * page are ints defaulting to 0, and isPlay is a boolean defaulting to false.
         */
        public static class ResourceListBean implements Serializable {

            private String id;
            private String rid;
            private String title;
            private String resource_type;
            private String filename;
            private String filepath;
            /**
             * is_online and is_outline are two distinct String fields with near-identical names;
             * each has its own accessor pair.
             */
            private String is_online;
            private String is_outline;
            /**
             * total_duration, play_duration and max_play_duration are Strings while play_percent
             * is an int, so any arithmetic between them needs parsing first.
             */
            private String total_duration;
            private String course_id;
            private String video_id;
            private String video_mid;
            /**
             * pos is a String, so sorting by it compares text and puts "10" before "9", whereas
             * order_num is an int and sorts numerically.
             */
            private String pos;
            private int order_num;
            private String last_play;
            private String play_duration;
            /**
             * Stored exactly as set; only the getter substitutes a default.
             */
            private String max_play_duration;
            private int play_percent;
            /**
             * A String here, while CourseInfoBean.completed is an int.
             */
            private String completed;
            private int play_status;
            /**
             * The field name carries the is prefix, but the accessors are isPlay/setPlay, so
             * JavaBeans-style tools see the property as play while reflection on fields sees
             * isPlay.
             */
            private boolean isPlay;
            private int page;
            private String task_id;
            private String term_id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getResource_type() {
                return resource_type;
            }

            public void setResource_type(String resource_type) {
                this.resource_type = resource_type;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getFilepath() {
                return filepath;
            }

            public void setFilepath(String filepath) {
                this.filepath = filepath;
            }

            public String getIs_online() {
                return is_online;
            }

            public void setIs_online(String is_online) {
                this.is_online = is_online;
            }

            public String getIs_outline() {
                return is_outline;
            }

            public void setIs_outline(String is_outline) {
                this.is_outline = is_outline;
            }

            public String getTotal_duration() {
                return total_duration;
            }

            public void setTotal_duration(String total_duration) {
                this.total_duration = total_duration;
            }

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getVideo_mid() {
                return video_mid;
            }

            public void setVideo_mid(String video_mid) {
                this.video_mid = video_mid;
            }

            public String getPos() {
                return pos;
            }

            public void setPos(String pos) {
                this.pos = pos;
            }

            public int getOrder_num() {
                return order_num;
            }

            public void setOrder_num(int order_num) {
                this.order_num = order_num;
            }

            public String getLast_play() {
                return last_play;
            }

            public void setLast_play(String last_play) {
                this.last_play = last_play;
            }

            public String getPlay_duration() {
                return play_duration;
            }

            public void setPlay_duration(String play_duration) {
                this.play_duration = play_duration;
            }

            /**
             * Returns "0" whenever StringUtils.isEmpty flags the stored value, otherwise the
             * stored value unchanged; a stored "95" comes back as "95". Callers that parse the
             * result to a number avoid the flagged value, and what the getter returns can differ
             * from what was passed to the setter.
             */
            public String getMax_play_duration() {
                return StringUtils.isEmpty(max_play_duration) ? "0" : max_play_duration;
            }

            /**
             * Stores the argument without checks; an empty value is still kept and only masked on
             * read.
             */
            public void setMax_play_duration(String max_play_duration) {
                this.max_play_duration = max_play_duration;
            }

            public int getPlay_percent() {
                return play_percent;
            }

            public void setPlay_percent(int play_percent) {
                this.play_percent = play_percent;
            }

            public String getCompleted() {
                return completed;
            }

            public void setCompleted(String completed) {
                this.completed = completed;
            }

            public int getPlay_status() {
                return play_status;
            }

            public void setPlay_status(int play_status) {
                this.play_status = play_status;
            }

            /**
             * Reports the isPlay field; a new instance returns false until setPlay(true) is
             * called.
             */
            public boolean isPlay() {
                return isPlay;
            }

            /**
             * No this. prefix is needed because the parameter play does not shadow the field
             * isPlay.
             */
            public void setPlay(boolean play) {
                isPlay = play;
            }

            public int getPage() {
                return page;
            }

            public void setPage(int page) {
                this.page = page;
            }

            public String getTask_id() {
                return task_id;
            }

            public void setTask_id(String task_id) {
                this.task_id = task_id;
            }

            public String getTerm_id() {
                return term_id;
            }

            public void setTerm_id(String term_id) {
                this.term_id = term_id;
            }
        }

        /**
         * Backs getTest_status and setTest_status declared earlier; it is a primitive int, so it
         * reads 0 until set.
         */
        private int test_status;
    }
}
