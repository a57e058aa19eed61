/*
 * Holds a list of MeTestQuestionsBean entries. Each is a word item with its type, text, picture
 * address, audio address, phonetic symbol and translation, exposed only through getters.
 */
package com.priritro.appstore.pojo;

import java.util.List;

public class EnglishVideo {
    private List<MeTestQuestionsBean> meTestQuestions;

    public List<MeTestQuestionsBean> getMeTestQuestions() {
        return meTestQuestions;
    }

    /**
     * A static nested class, so entries can be created without an EnglishVideo instance, unlike
     * Collection.MyCourse.
     */
    public static class MeTestQuestionsBean {
        private String word_type;
        private String content;
        private String contentPic;
        private String content_audio;
        private String phonetic_symbol;
        private String word_translation;

        public String getWord_type() {
            return word_type;
        }

        public String getContent() {
            return content;
        }

        public String getContentPic() {
            return contentPic;
        }

        public String getContent_audio() {
            return content_audio;
        }

        public String getPhonetic_symbol() {
            return phonetic_symbol;
        }

        public String getWord_translation() {
            return word_translation;
        }
    }
}
