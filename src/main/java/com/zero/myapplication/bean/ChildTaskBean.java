/*
 * Models one task record as a tree of plain objects. ChildTaskBean holds one TaskInfoBean, which
 * carries review and check details and a list of ChildTaskListBean entries. Each of those holds a
 * list of ResourceListBean entries, and each resource may hold a WordsTypeBean and a list of
 * FormList entries. Data moves only through getters and setters, with no required call order;
 * getSn and getSid are the only methods that do more than store or return, substituting "" for
 * values StringUtils.isEmpty flags. Lists are kept by reference, so a list passed to a setter is
 * the same object the matching getter later returns.
 */
package com.zero.myapplication.bean;

import com.zero.myapplication.util.StringUtils;

import java.util.List;

/**
 * ChildTaskBean has no constructor of its own, so the implicit no-arg one leaves task_info null
 * until setTask_info runs; chaining getTask_info().getTitle() on a fresh instance throws
 * NullPointerException.
 */
public class ChildTaskBean {

    /**
     * The single payload reference. The setter neither validates nor copies it, so setting a new
     * TaskInfoBean drops the previous one completely.
     */
    private TaskInfoBean task_info;

    public TaskInfoBean getTask_info() {
        return task_info;
    }

    public void setTask_info(TaskInfoBean task_info) {
        this.task_info = task_info;
    }

    /**
     * Declared static, so a TaskInfoBean can be created and handed around without any
     * ChildTaskBean instance. Every nested class below is static as well, which lets each level be
     * built on its own.
     */
    public static class TaskInfoBean {

        /**
         * Flags such as can_push, is_finished, is_check, is_review, is_submit and status are boxed
         * Integer, so each may be null. Writing int x = getStatus() unboxes and throws
         * NullPointerException when status was never set; compare with
         * Integer.valueOf(1).equals(getStatus()) or null-check first.
         */
        private Integer can_push;
        /**
         * avatar, reviewer_avatar and checker_avatar are three independent fields; nothing here
         * chooses between them or falls back from one to another.
         */
        private String avatar;
        private String check_grade_instructor;
        private String reviewer_name;
        private String title;
        private String task_id;
        private String review_level;
        private String review_voice;
        /**
         * Voice durations are Integer while voice links and content are String. This class fixes
         * no unit for the duration, so any display must agree on one elsewhere.
         */
        private Integer review_voice_time;
        private String review_voice_content;
        private String review_intro;
        private String review_grade_trainee;
        private String review_comment;
        /**
         * reviewer_ctime and check_ctime are raw strings and are never parsed here. Comparing them
         * as strings only orders them correctly when every value uses the same fixed-width layout;
         * "9:00" sorts after "10:00" because '9' > '1'.
         */
        private String reviewer_ctime;
        private String check_voice;
        private String check_level;
        private String check_comment;
        private String checker_avatar;
        private String check_voice_content;
        private Integer check_voice_time;
        private String check_grade_trainee;
        private String check_ctime;
        private Integer is_finished;
        private Integer is_check;
        /**
         * if_check and if_review are String here but Integer in ChildTaskListBean, so values from
         * the two levels never match with equals: "1".equals(Integer.valueOf(1)) is false. Convert
         * one side before comparing.
         */
        private String if_check;
        /**
         * Kept by reference: the list given to setChild_task_list is the very object
         * getChild_task_list returns, so adding or removing entries through either changes this
         * bean. It stays null until set, so null-check before iterating.
         */
        private List<ChildTaskListBean> child_task_list;
        private Integer check_type;
        private Integer is_review;
        /**
         * status and status_title are stored independently; setting one never updates the other,
         * so they can disagree if only one is changed.
         */
        private Integer status;
        private String status_title;
        private String sn;
        private String if_review;
        /**
         * can_review is a Boolean, unlike the Integer-coded flags around it, so it has three
         * states. Boolean.TRUE.equals(getCan_review()) treats null as false without unboxing.
         */
        private Boolean can_review;
        private String uid;
        private Integer review_type;
        private String fullname;
        private String id;
        private String reviewer_avatar;
        /**
         * is_submit is Integer here but Boolean in ResourceListBean and FormList, so code reading
         * submission state must handle each level's type separately.
         */
        private Integer is_submit;
        private String checker_name;

        public Boolean getCan_review() {
            return can_review;
        }

        public void setCan_review(Boolean can_review) {
            this.can_review = can_review;
        }
        /**
         * Returns "" whenever StringUtils.isEmpty judges sn empty, otherwise sn unchanged. The
         * setter stores whatever it receives, so the field may hold a value the getter hides. Null
         * maps to "" only if StringUtils.isEmpty counts null as empty.
         */
        public String getSn() {
            return StringUtils.isEmpty(sn)?"": sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getStatus_title() {
            return status_title;
        }

        public void setStatus_title(String status_title) {
            this.status_title = status_title;
        }
        public String getReview_level() {
            return review_level;
        }

        public void setReview_level(String review_level) {
            this.review_level = review_level;
        }
        public String getChecker_avatar() {
            return checker_avatar;
        }

        public void setChecker_avatar(String checker_avatar) {
            this.checker_avatar = checker_avatar;
        }

        public Integer getIs_submit() {
            return is_submit;
        }

        public void setIs_submit(Integer is_submit) {
            this.is_submit = is_submit;
        }
        public Integer getCheck_type() {
            return check_type;
        }

        public void setCheck_type(Integer check_type) {
            this.check_type = check_type;
        }

        public String getCheck_grade_instructor() {
            return check_grade_instructor;
        }

        public void setCheck_grade_instructor(String check_grade_instructor) {
            this.check_grade_instructor = check_grade_instructor;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public List<ChildTaskListBean> getChild_task_list() {
            return child_task_list;
        }

        public void setChild_task_list(List<ChildTaskListBean> child_task_list) {
            this.child_task_list = child_task_list;
        }

        public String getCheck_voice_content() {
            return check_voice_content;
        }

        public void setCheck_voice_content(String check_voice_content) {
            this.check_voice_content = check_voice_content;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getReview_type() {
            return review_type;
        }

        public void setReview_type(Integer review_type) {
            this.review_type = review_type;
        }


        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }


        public Integer getCheck_voice_time() {
            return check_voice_time;
        }

        public void setCheck_voice_time(Integer check_voice_time) {
            this.check_voice_time = check_voice_time;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReview_comment() {
            return review_comment;
        }

        public void setReview_comment(String review_comment) {
            this.review_comment = review_comment;
        }

        public Integer getCan_push() {
            return can_push;
        }

        public void setCan_push(Integer can_push) {
            this.can_push = can_push;
        }

        public String getCheck_level() {
            return check_level;
        }

        public void setCheck_level(String check_level) {
            this.check_level = check_level;
        }

        public String getCheck_voice() {
            return check_voice;
        }

        public void setCheck_voice(String check_voice) {
            this.check_voice = check_voice;
        }


        public String getChecker_name() {
            return checker_name;
        }

        public void setChecker_name(String checker_name) {
            this.checker_name = checker_name;
        }

        public String getCheck_ctime() {
            return check_ctime;
        }

        public void setCheck_ctime(String check_ctime) {
            this.check_ctime = check_ctime;
        }

        public Integer getReview_voice_time() {
            return review_voice_time;
        }

        public void setReview_voice_time(Integer review_voice_time) {
            this.review_voice_time = review_voice_time;
        }

        public String getReview_voice() {
            return review_voice;
        }

        public void setReview_voice(String review_voice) {
            this.review_voice = review_voice;
        }


        public String getReviewer_ctime() {
            return reviewer_ctime;
        }

        public void setReviewer_ctime(String reviewer_ctime) {
            this.reviewer_ctime = reviewer_ctime;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }



        public String getReviewer_avatar() {
            return reviewer_avatar;
        }

        public void setReviewer_avatar(String reviewer_avatar) {
            this.reviewer_avatar = reviewer_avatar;
        }

        public Integer getIs_finished() {
            return is_finished;
        }

        public void setIs_finished(Integer is_finished) {
            this.is_finished = is_finished;
        }



        public String getCheck_comment() {
            return check_comment;
        }

        public void setCheck_comment(String check_comment) {
            this.check_comment = check_comment;
        }

        public String getReview_intro() {
            return review_intro;
        }

        public void setReview_intro(String review_intro) {
            this.review_intro = review_intro;
        }

        public String getIf_check() {
            return if_check;
        }

        public void setIf_check(String if_check) {
            this.if_check = if_check;
        }

        public String getIf_review() {
            return if_review;
        }

        public void setIf_review(String if_review) {
            this.if_review = if_review;
        }

        public String getReview_grade_trainee() {
            return review_grade_trainee;
        }

        public void setReview_grade_trainee(String review_grade_trainee) {
            this.review_grade_trainee = review_grade_trainee;
        }

        public String getReviewer_name() {
            return reviewer_name;
        }

        public void setReviewer_name(String reviewer_name) {
            this.reviewer_name = reviewer_name;
        }

        public String getReview_voice_content() {
            return review_voice_content;
        }

        public void setReview_voice_content(String review_voice_content) {
            this.review_voice_content = review_voice_content;
        }

        public Integer getIs_review() {
            return is_review;
        }

        public void setIs_review(Integer is_review) {
            this.is_review = is_review;
        }

        public Integer getIs_check() {
            return is_check;
        }

        public void setIs_check(Integer is_check) {
            this.is_check = is_check;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }


        public String getCheck_grade_trainee() {
            return check_grade_trainee;
        }

        public void setCheck_grade_trainee(String check_grade_trainee) {
            this.check_grade_trainee = check_grade_trainee;
        }


        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }


        /**
         * One entry of TaskInfoBean's child_task_list. It has no reference back to its parent
         * task, so code that needs the owning TaskInfoBean must keep that reference itself.
         */
        public static class ChildTaskListBean {

            /**
             * is_finished, if_check, is_check, if_review and is_review are nullable Integer here;
             * the same unboxing rule applies as in TaskInfoBean.
             */
            private Integer is_finished;
            private Integer if_check;
            private Integer is_check;
            private String id;
            private String title;
            private String not_id;
            private String deliver_intro;
            private String task_intro;
            private Integer if_review;
            private Integer is_review;
            /**
             * order is a String, so sorting entries by it compares characters: "10" sorts before
             * "2" because '1' < '2'. For numeric order, parse with Integer.parseInt first, which
             * throws NumberFormatException on non-digit text or "".
             */
            private String order;
            /**
             * row_key also exists on ResourceListBean; the two are separate fields, and neither
             * setter touches the other.
             */
            private Integer row_key;
            /**
             * Kept and returned by reference like child_task_list and may be null. Since none of
             * these classes override equals or hashCode, two entries with identical fields are
             * unequal, so contains() or a HashSet never treats them as duplicates.
             */
            private List<ResourceListBean> resource_list;

            public String getNot_id() {
                return not_id;
            }

            public void setNot_id(String not_id) {
                this.not_id = not_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDeliver_intro() {
                return deliver_intro;
            }

            public void setDeliver_intro(String deliver_intro) {
                this.deliver_intro = deliver_intro;
            }

            public Integer getIs_finished() {
                return is_finished;
            }

            public void setIs_finished(Integer is_finished) {
                this.is_finished = is_finished;
            }

            public Integer getRow_key() {
                return row_key;
            }

            public void setRow_key(Integer row_key) {
                this.row_key = row_key;
            }

            public List<ResourceListBean> getResource_list() {
                return resource_list;
            }

            public void setResource_list(List<ResourceListBean> resource_list) {
                this.resource_list = resource_list;
            }

            public Integer getIf_check() {
                return if_check;
            }

            public void setIf_check(Integer if_check) {
                this.if_check = if_check;
            }

            public Integer getIf_review() {
                return if_review;
            }

            public void setIf_review(Integer if_review) {
                this.if_review = if_review;
            }

            public Integer getIs_review() {
                return is_review;
            }

            public void setIs_review(Integer is_review) {
                this.is_review = is_review;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }



            public Integer getIs_check() {
                return is_check;
            }

            public void setIs_check(Integer is_check) {
                this.is_check = is_check;
            }

            public String getTask_intro() {
                return task_intro;
            }

            public void setTask_intro(String task_intro) {
                this.task_intro = task_intro;
            }

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            /**
             * Declared inside ChildTaskListBean, but within this code its only use is as the type
             * of ResourceListBean.words_type. Being static, it needs no ChildTaskListBean
             * instance.
             */
            public static class WordsTypeBean {

                /**
                 * color_code is kept as text with no format check, so code that parses it into a
                 * colour must handle malformed or null values itself.
                 */
                private String color_code;
                private String title;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getColor_code() {
                    return color_code;
                }

                public void setColor_code(String color_code) {
                    this.color_code = color_code;
                }
            }

            /**
             * One entry of resource_list. Each field is optional: reference fields start null and
             * the primitive clearance starts at 0 until a setter runs.
             */
            public static class ResourceListBean {

                private String res_type;
                private String res_id;
                private String icon;
                private String key;
                private String sid;
                /**
                 * score and pass_score are separate Integers, and nothing here relates them to
                 * is_pass. A check like score >= pass_score must null-check both first: with score
                 * 80 and pass_score 60 it gives true, but with score null the unboxing throws
                 * NullPointerException.
                 */
                private Integer score;
                private String words;
                private String limit_rule;
                /**
                 * limit_num_end is a String, not a number. Integer.parseInt on "" or on non-digit
                 * text throws NumberFormatException, so guard the conversion.
                 */
                private String limit_num_end;
                private WordsTypeBean words_type;
                private String exam_notice;
                private Integer is_finished;
                private String  cover;
                private Integer row_key;
                private Integer user_exam_id;
                private String lecturer_name;
                private Integer exam_term_id;
                private Integer if_test;
                private Integer is_review;
                private Integer is_test;
                private Integer is_pass;
                private String form_id;
                /**
                 * can_submit is a nullable Integer here but a primitive int in FormList, so a
                 * missing value reads as null at this level and as 0 there.
                 */
                private Integer can_submit;
                private Boolean is_submit;
                private String deliver_intro;
                private String sample;
                /**
                 * have_sample is Integer here but String in FormList, so copying between the two
                 * levels needs an explicit conversion.
                 */
                private Integer have_sample;
                private String intro;
                private String form_date;
                /**
                 * is_deleted is a String, unlike the Integer flags beside it, so test it with
                 * string equality rather than numeric comparison.
                 */
                private String is_deleted;
                private String user_form_id;
                private String title;
                private String wid;
                private Integer test_status;
                private Integer pass_score;
                private String res_profile;
                /**
                 * Kept by reference and may be null until setForm_list runs; changes made through
                 * the returned list show up in this bean.
                 */
                private List<FormList> form_list;


                public List<FormList> getForm_list() {
                    return form_list;
                }

                public void setForm_list(List<FormList> form_list) {
                    this.form_list = form_list;
                }

                public String getLimit_rule() {
                    return limit_rule;
                }

                public void setLimit_rule(String limit_rule) {
                    this.limit_rule = limit_rule;
                }

                public String getLimit_num_end() {
                    return limit_num_end;
                }

                public void setLimit_num_end(String limit_num_end) {
                    this.limit_num_end = limit_num_end;
                }

                public Integer getTest_status() {
                    return test_status;
                }

                public void setTest_status(Integer test_status) {
                    this.test_status = test_status;
                }

                public Integer getPass_score() {
                    return pass_score;
                }

                public void setPass_score(Integer pass_score) {
                    this.pass_score = pass_score;
                }


                public String getRes_profile() {
                    return res_profile;
                }

                public void setRes_profile(String res_profile) {
                    this.res_profile = res_profile;
                }

                public String getTask_id() {
                    return task_id;
                }

                public void setTask_id(String task_id) {
                    this.task_id = task_id;
                }

                /**
                 * The field behind the accessors just above. Java allows a field to be declared
                 * anywhere in the class body, so its position changes nothing. It is independent
                 * of TaskInfoBean.task_id, and nothing keeps the two equal.
                 */
                private String task_id;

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

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public Integer getRow_key() {
                    return row_key;
                }

                public void setRow_key(Integer row_key) {
                    this.row_key = row_key;
                }

                public Integer getScore() {
                    return score;
                }

                public void setScore(Integer score) {
                    this.score = score;
                }

                public Integer getUser_exam_id() {
                    return user_exam_id;
                }

                public void setUser_exam_id(Integer user_exam_id) {
                    this.user_exam_id = user_exam_id;
                }


                public String getExam_notice() {
                    return exam_notice;
                }

                public void setExam_notice(String exam_notice) {
                    this.exam_notice = exam_notice;
                }

                public String getRes_id() {
                    return res_id;
                }

                public void setRes_id(String res_id) {
                    this.res_id = res_id;
                }

                public String getLecturer_name() {
                    return lecturer_name;
                }

                public void setLecturer_name(String lecturer_name) {
                    this.lecturer_name = lecturer_name;
                }

                public Integer getExam_term_id() {
                    return exam_term_id;
                }

                public void setExam_term_id(Integer exam_term_id) {
                    this.exam_term_id = exam_term_id;
                }

                public Integer getIf_test() {
                    return if_test;
                }

                public void setIf_test(Integer if_test) {
                    this.if_test = if_test;
                }

                public Integer getIs_review() {
                    return is_review;
                }

                public void setIs_review(Integer is_review) {
                    this.is_review = is_review;
                }
                public Integer getIs_test() {
                    return is_test;
                }

                public void setIs_test(Integer is_test) {
                    this.is_test = is_test;
                }
                public Integer getIs_pass() {
                    return is_pass;
                }

                public void setIs_pass(Integer is_pass) {
                    this.is_pass = is_pass;
                }

                public String getForm_id() {
                    return form_id;
                }


                public void setForm_id(String form_id) {
                    this.form_id = form_id;
                }

                public Integer getCan_submit() {
                    return can_submit;
                }

                public void setCan_submit(Integer can_submit) {
                    this.can_submit = can_submit;
                }

                public Boolean getIs_submit() {
                    return is_submit;
                }

                public void setIs_submit(Boolean is_submit) {
                    this.is_submit = is_submit;
                }

                public String getDeliver_intro() {
                    return deliver_intro;
                }

                public void setDeliver_intro(String deliver_intro) {
                    this.deliver_intro = deliver_intro;
                }

                public String getSample() {
                    return sample;
                }

                public void setSample(String sample) {
                    this.sample = sample;
                }

                public Integer getIs_finished() {
                    return is_finished;
                }

                public void setIs_finished(Integer is_finished) {
                    this.is_finished = is_finished;
                }

                public Integer getHave_sample() {
                    return have_sample;
                }

                public void setHave_sample(Integer have_sample) {
                    this.have_sample = have_sample;
                }

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                public String getForm_date() {
                    return form_date;
                }

                public void setForm_date(String form_date) {
                    this.form_date = form_date;
                }

                public String getIs_deleted() {
                    return is_deleted;
                }

                public void setIs_deleted(String is_deleted) {
                    this.is_deleted = is_deleted;
                }

                public String getUser_form_id() {
                    return user_form_id;
                }

                public void setUser_form_id(String user_form_id) {
                    this.user_form_id = user_form_id;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public WordsTypeBean getWords_type() {
                    return words_type;
                }

                public void setWords_type(WordsTypeBean words_type) {
                    this.words_type = words_type;
                }

                public String getWords() {
                    return words;
                }

                public void setWords(String words) {
                    this.words = words;
                }

                public String getWid() {
                    return wid;
                }

                public void setWid(String wid) {
                    this.wid = wid;
                }
                /**
                 * clearance is a primitive int, so it reads 0 until set and cannot tell an absent
                 * value from a real 0, unlike the nullable Integer fields in this class.
                 */
                private int clearance;

                public int getClearance() {
                    return clearance;
                }

                public void setClearance(int clearance) {
                    this.clearance = clearance;
                }

                /**
                 * Same rule as getSn: returns "" whenever StringUtils.isEmpty judges sid empty,
                 * otherwise the stored value; the field itself keeps whatever setSid was given.
                 */
                public String getSid() {
                    return StringUtils.isEmpty(sid)?"": sid;
                }
                public void setSid(String sid) {
                    this.sid = sid;
                }


                /**
                 * One entry of a resource's form_list. finishnum, frequency and can_submit are
                 * primitive int defaulting to 0, so an unset value and a real zero look alike.
                 * Nothing relates finishnum to frequency; a remaining count such as frequency -
                 * finishnum (3 - 1 = 2) must be computed by the caller and goes negative when
                 * finishnum exceeds frequency.
                 */
                public static class FormList {
                    private String id;
                    private String sn;
                    private String title;
                    private String intro;
                    /**
                     * have_sample is a String here, unlike the Integer field of the same name on
                     * ResourceListBean.
                     */
                    private String have_sample;
                    private int finishnum;
                    private int frequency;
                    private String form_date;
                    private int can_submit;
                    private String user_form_id;
                    /**
                     * A nullable Boolean; Boolean.TRUE.equals(getIs_submit()) reads null as false
                     * without risking a NullPointerException from unboxing.
                     */
                    private Boolean is_submit;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getSn() {
                        return sn;
                    }

                    public void setSn(String sn) {
                        this.sn = sn;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getIntro() {
                        return intro;
                    }

                    public void setIntro(String intro) {
                        this.intro = intro;
                    }

                    public String getHave_sample() {
                        return have_sample;
                    }

                    public void setHave_sample(String have_sample) {
                        this.have_sample = have_sample;
                    }

                    public int getFinishnum() {
                        return finishnum;
                    }

                    public void setFinishnum(int finishnum) {
                        this.finishnum = finishnum;
                    }

                    public int getFrequency() {
                        return frequency;
                    }

                    public void setFrequency(int frequency) {
                        this.frequency = frequency;
                    }

                    public String getForm_date() {
                        return form_date;
                    }

                    public void setForm_date(String form_date) {
                        this.form_date = form_date;
                    }

                    public int getCan_submit() {
                        return can_submit;
                    }

                    public void setCan_submit(int can_submit) {
                        this.can_submit = can_submit;
                    }

                    public String getUser_form_id() {
                        return user_form_id;
                    }

                    public void setUser_form_id(String user_form_id) {
                        this.user_form_id = user_form_id;
                    }

                    public Boolean getIs_submit() {
                        return is_submit;
                    }

                    public void setIs_submit(Boolean is_submit) {
                        this.is_submit = is_submit;
                    }
                }
            }
        }
    }
}
