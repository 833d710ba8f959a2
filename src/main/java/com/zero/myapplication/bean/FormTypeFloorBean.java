/*
 * Models a photo item of a form in three nested levels. The item holds a list of UserAnswerBean,
 * each UserAnswerBean holds one ImgKeyBean, and each ImgKeyBean holds a list of ReviewListBean
 * voice points. Only ImgKeyBean and ReviewListBean implement Serializable, so the photo-and-voice
 * part can be written into saved state on its own, while the outer item and UserAnswerBean cannot.
 * All members are plain state behind getters and setters with no checks.
 */
package com.zero.myapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A photo item of a submitted form, numbered on screen, with the uploaded photos.
 */
public class FormTypeFloorBean {

    /**
     * id is text, unlike number, which is an int that defaults to 0 when unset.
     */
    private String id;
    private String title;
    private int number;
    /**
     * Null until set. Each entry wraps exactly one photo.
     */
    private List<UserAnswerBean> userAnswerBeans;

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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<UserAnswerBean> getUserAnswerBeans() {
        return userAnswerBeans;
    }

    public void setUserAnswerBeans(List<UserAnswerBean> userAnswerBeans) {
        this.userAnswerBeans = userAnswerBeans;
    }

    /**
     * One uploaded photo.
     */
    public static class UserAnswerBean {

        /**
         * UserAnswerBean is not Serializable, so code that saves state must store this ImgKeyBean,
         * not its wrapper.
         */
        private ImgKeyBean img_key;

        public ImgKeyBean getImg_key() {
            return img_key;
        }

        public void setImg_key(ImgKeyBean img_key) {
            this.img_key = img_key;
        }

        /**
         * The photo's object key and the teacher's voice points on it. Serializable, as it is kept
         * in the saved state.
         */
        public static class ImgKeyBean implements Serializable {

            private String name;
            /**
             * For ImgKeyBean to serialize, the concrete list stored here must itself be
             * serializable, as ArrayList is. Each element must be too, which is why ReviewListBean
             * also implements Serializable.
             */
            private List<ReviewListBean> review_list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ReviewListBean> getReview_list() {
                return review_list;
            }

            public void setReview_list(List<ReviewListBean> review_list) {
                this.review_list = review_list;
            }

            /**
             * One voice point: the audio (a local path until uploaded, then its object key), its
             * length as text and in seconds, its position on the photo and its order.
             */
            public static class ReviewListBean implements Serializable {

                /**
                 * This one field holds two kinds of value over time. Code that uploads must
                 * replace it in place, and code that plays the audio must tell which kind it
                 * holds.
                 */
                private String review;
                /**
                 * The length is kept twice, as text and as an int of seconds, and the setters do
                 * not update each other. Code that changes one must set the other, for example
                 * voice_time 12 together with text that matches it.
                 */
                private String review_voice_time;
                private int voice_time;
                /**
                 * x and y are floats that default to 0f, so a point that is never placed sits at
                 * (0, 0).
                 */
                private float x;
                private float y;
                /**
                 * An int that defaults to 0. Nothing here keeps it unique or sorts the list by it,
                 * so ordering is up to whoever holds the list.
                 */
                private int order;

                public String getReview() {
                    return review;
                }

                public void setReview(String review) {
                    this.review = review;
                }

                public String getReview_voice_time() {
                    return review_voice_time;
                }

                public void setReview_voice_time(String review_voice_time) {
                    this.review_voice_time = review_voice_time;
                }

                public int getVoice_time() {
                    return voice_time;
                }

                public void setVoice_time(int voice_time) {
                    this.voice_time = voice_time;
                }

                public float getX() {
                    return x;
                }

                public void setX(float x) {
                    this.x = x;
                }

                public float getY() {
                    return y;
                }

                public void setY(float y) {
                    this.y = y;
                }

                public int getOrder() {
                    return order;
                }

                public void setOrder(int order) {
                    this.order = order;
                }
            }
        }
    }
}
