/*
 * Gson models for a form response. The outer object holds one FormInfoBean under form_info, which
 * holds review data, a list of FormListBean entries and one MasterFormBean. Each @SerializedName
 * ties a Java field to its JSON key, so a field can be renamed freely but the annotation string
 * must match the payload exactly. The classes only carry data; their one piece of logic is the
 * null fallback in getMasterForm. Missing keys leave objects and lists null and primitives at 0 or
 * false.
 */
package com.zero.myapplication.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskTypeFormBean {

    @SerializedName("form_info")
    private FormInfoBean formInfo;

    public FormInfoBean getFormInfo() {
        return formInfo;
    }

    public void setFormInfo(FormInfoBean formInfo) {
        this.formInfo = formInfo;
    }

    /**
     * Holds the review state and the forms of one task. Numeric JSON values, such as the sample's
     * review_type 2, are read into the String fields as "2". The int fields accept numbers or
     * numeric strings, but an empty or non-numeric string sent for an int key makes Gson throw a
     * JsonSyntaxException for the whole response.
     */
    public static class FormInfoBean {
        /**
         * is_review : 1
         * review_type : 2
         * review_grade_trainee : 1
         * review_voice_time : 173
         * if_review : 1
         * title :
         * review_img : []
         * review_voice_content:语音文字化
         * reviewer_ctime:点评时间
         */

        @SerializedName("id")
        private String id;

        /**
         * Primitive int, so an absent is_review reads as 0 and cannot be told apart from an
         * explicit 0. ifReview is a String instead and stays null when absent.
         */
        @SerializedName("is_review")
        private int isReview;
        @SerializedName("review_type")
        private String reviewType;
        @SerializedName("review_level")
        private String reviewLevel;
        @SerializedName("review_grade_trainee")
        private String reviewGradeTrainee;


        @SerializedName("review_voice")
        private String reviewVoice;
        /**
         * The sample's 173 maps straight into this int; the class only stores the number and fixes
         * no unit for it.
         */
        @SerializedName("review_voice_time")
        private int reviewVoiceTime;
        @SerializedName("if_review")
        private String ifReview;
        @SerializedName("reviewer_avatar")
        private String reviewerAvatar;
        @SerializedName("reviewer_name")
        private String reviewerName;
        @SerializedName("parent_id")
        private String parentId;



        @SerializedName("title")
        private String title;
        /**
         * Null, not empty, when form_list is missing, so iterate only after a null check.
         */
        @SerializedName("form_list")
        private List<FormListBean> formList;
        /**
         * Read it through getMasterForm rather than the field, since the getter puts an empty
         * object in place of null.
         */
        @SerializedName("master_form")
        private MasterFormBean masterForm;
        @SerializedName("review_comment")
        private String reviewComment;


        @SerializedName("review_intro")
        private String reviewIntro;//备注
        @SerializedName("deliver_intro")
        private String deliverIntro;//驻店主管的点评说明
        /**
         * An int here but a String in FormListBean and MasterFormBean, so the same have_sample key
         * is a number at this level and text in the nested classes. A "0" check on the nested
         * fields must use equals, not ==.
         */
        @SerializedName("have_sample")
        private int haveSample;

        /**
         * The sample's empty array gives an empty list; an absent key gives null instead.
         */
        @SerializedName("review_img")
        private List<String> reviewImg;

        @SerializedName("review_voice_content")
        private String reviewVoiceContent;
        /**
         * Kept as the raw text that arrives; nothing here parses it into a date.
         */
        @SerializedName("reviewer_ctime")
        private String reviewerCtime;


        public String getReviewLevel() {
            return reviewLevel;
        }

        public void setReviewLevel(String reviewLevel) {
            this.reviewLevel = reviewLevel;
        }

        public List<FormListBean> getFormList() {
            return formList;
        }

        public void setFormList(List<FormListBean> formList) {
            this.formList = formList;
        }

        /**
         * Reads the field into a local once, then returns it or a new empty MasterFormBean. The
         * fallback is not stored, so while the field is null each call returns a different
         * instance and anything set on it is lost; to keep changes, call setMasterForm first. In
         * the fallback the Strings are null, userFormId and trainee_view are 0, and isIsSubmit is
         * false.
         */
        public MasterFormBean getMasterForm() {
            MasterFormBean masterForm = this.masterForm;
            return masterForm == null ? new MasterFormBean() : masterForm;
        }

        public void setMasterForm(MasterFormBean masterForm) {
            this.masterForm = masterForm;
        }

        public int getReviewVoiceTime() {
            return reviewVoiceTime;
        }

        public void setReviewVoiceTime(int reviewVoiceTime) {
            this.reviewVoiceTime = reviewVoiceTime;
        }

        public String getReviewVoice() {
            return reviewVoice;
        }

        public void setReviewVoice(String reviewVoice) {
            this.reviewVoice = reviewVoice;
        }

        public String getReviewerCtime() {
            return reviewerCtime;
        }

        public void setReviewerCtime(String reviewerCtime) {
            this.reviewerCtime = reviewerCtime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDeliverIntro() {
            return deliverIntro;
        }

        public void setDeliverIntro(String deliverIntro) {
            this.deliverIntro = deliverIntro;
        }

        public String getReviewerAvatar() {
            return reviewerAvatar;
        }

        public void setReviewerAvatar(String reviewerAvatar) {
            this.reviewerAvatar = reviewerAvatar;
        }

        public String getReviewType() {
            return reviewType;
        }

        public void setReviewType(String reviewType) {
            this.reviewType = reviewType;
        }

        public String getReviewIntro() {
            return reviewIntro;
        }

        public void setReviewIntro(String reviewIntro) {
            this.reviewIntro = reviewIntro;
        }

        public String getIfReview() {
            return ifReview;
        }

        public void setIfReview(String ifReview) {
            this.ifReview = ifReview;
        }

        public String getReviewGradeTrainee() {
            return reviewGradeTrainee;
        }

        public void setReviewGradeTrainee(String reviewGradeTrainee) {
            this.reviewGradeTrainee = reviewGradeTrainee;
        }

        public int getHaveSample() {
            return haveSample;
        }

        public void setHaveSample(int haveSample) {
            this.haveSample = haveSample;
        }

        public String getReviewerName() {
            return reviewerName;
        }

        public void setReviewerName(String reviewerName) {
            this.reviewerName = reviewerName;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getReviewVoiceContent() {
            return reviewVoiceContent;
        }

        public void setReviewVoiceContent(String reviewVoiceContent) {
            this.reviewVoiceContent = reviewVoiceContent;
        }

        public int getIsReview() {
            return isReview;
        }

        public void setIsReview(int isReview) {
            this.isReview = isReview;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReviewComment() {
            return reviewComment;
        }

        public void setReviewComment(String reviewComment) {
            this.reviewComment = reviewComment;
        }

        public List<String> getReviewImg() {
            return reviewImg;
        }

        public void setReviewImg(List<String> reviewImg) {
            this.reviewImg = reviewImg;
        }

        /**
         * One entry of form_list. Its id, sn and user_form_id are Strings, so the sample numbers
         * 10006 and 7425 come back as "10006" and "7425". frequency, can_submit and finishnum are
         * ints and default to 0 when absent.
         */
        public static class FormListBean {
            /**
             * id : 15
             * sn : 10006
             * title : 直播间现场检查表
             * intro : 表格说明
             * user_form_id : 7425
             * frequency : 2
             * form_date : 2018-12-02/2018-12-02
             * is_submit : false
             * have_sample : 0
             * can_submit : 0
             * finishnum : 2
             */

            @SerializedName("id")
            private String id;
            @SerializedName("sn")
            private String sn;
            @SerializedName("title")
            private String title;
            @SerializedName("intro")
            private String intro;
            @SerializedName("user_form_id")
            private String userFormId;
            @SerializedName("frequency")
            private int frequency;
            @SerializedName("form_date")
            private String formDate;
            /**
             * Must arrive as a JSON boolean, such as the sample's false. Gson fails on a number
             * like 0 here.
             */
            @SerializedName("is_submit")
            private boolean isSubmit;
            @SerializedName("have_sample")
            private String haveSample;
            @SerializedName("can_submit")
            private int canSubmit;
            @SerializedName("finishnum")
            private int finishnum;


            private String uid;

            public String getHaveSample() {
                return haveSample;
            }

            public void setHaveSample(String haveSample) {
                this.haveSample = haveSample;
            }

            public int getCanSubmit() {
                return canSubmit;
            }

            public void setCanSubmit(int canSubmit) {
                this.canSubmit = canSubmit;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            /**
             * Named isIsSubmit because the field is isSubmit. Renaming the getter affects only its
             * callers, not the JSON mapping, since Gson reads fields directly.
             */
            public boolean isIsSubmit() {
                return isSubmit;
            }

            public void setIsSubmit(boolean isSubmit) {
                this.isSubmit = isSubmit;
            }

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

            public int getFinishnum() {
                return finishnum;
            }

            public void setFinishnum(int finishnum) {
                this.finishnum = finishnum;
            }

            public String getUserFormId() {
                return userFormId;
            }

            public void setUserFormId(String userFormId) {
                this.userFormId = userFormId;
            }

            public int getFrequency() {
                return frequency;
            }

            public void setFrequency(int frequency) {
                this.frequency = frequency;
            }

            public String getFormDate() {
                return formDate;
            }

            public void setFormDate(String formDate) {
                this.formDate = formDate;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }
        }

        /**
         * The single master_form object. Unlike FormListBean, user_form_id is an int here, so the
         * sample's 7425 is a number in this class but the string "7425" in a list entry; convert
         * one side before comparing them. The sample also lists parent_id, which has no field
         * here, so Gson skips that key.
         */
        public static class MasterFormBean {
            /**
             * id : 15
             * title : 直播间现场检查表
             * intro : 啊啊啊
             * user_form_id : 7425
             * parent_id : 0
             * is_submit : false
             * have_sample : 1
             */

            @SerializedName("id")
            private String id;
            @SerializedName("title")
            private String title;
            @SerializedName("intro")
            private String intro;
            @SerializedName("user_form_id")
            private int userFormId;
            @SerializedName("is_submit")
            private boolean isSubmit;
            @SerializedName("have_sample")
            private String haveSample;
            /**
             * The only snake_case field in this class, and its accessors keep the underscore, so
             * callers use getTrainee_view.
             */
            @SerializedName("trainee_view")
            private int trainee_view;

            public String getHaveSample() {
                return haveSample;
            }

            public void setHaveSample(String haveSample) {
                this.haveSample = haveSample;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public boolean isIsSubmit() {
                return isSubmit;
            }

            public void setIsSubmit(boolean isSubmit) {
                this.isSubmit = isSubmit;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getUserFormId() {
                return userFormId;
            }

            public void setUserFormId(int userFormId) {
                this.userFormId = userFormId;
            }

            public int getTrainee_view() {
                return trainee_view;
            }

            public void setTrainee_view(int trainee_view) {
                this.trainee_view = trainee_view;
            }
        }
    }
}
