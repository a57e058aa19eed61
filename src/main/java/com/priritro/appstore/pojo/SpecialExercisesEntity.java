/*
 * One page of quiz questions that SpecialExercisesPresenter maps from the special-exercises
 * response and hands to ExercisesView.onExercisesLoaded; totalPages and hasNext describe paging,
 * and result holds the questions.
 */
package com.priritro.appstore.pojo;

import java.util.List;

public class SpecialExercisesEntity {
    private int totalPages;
    private boolean hasNext;
    private List<ResultBean> result;

    public int getTotalPages() {
        return totalPages;
    }

    /**
     * Named isHasNext because that is the JavaBean getter name for a boolean field called hasNext.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One multiple-choice question: the question content, four choice strings and the answer
     * string, kept exactly as the server sends them.
     */
    public static class ResultBean {
        private String content;
        private String choiceA;
        private String choiceB;
        private String choiceC;
        private String choiceD;
        private String answer;

        public String getContent() {
            return content;
        }

        public String getChoiceA() {
            return choiceA;
        }

        public String getChoiceB() {
            return choiceB;
        }

        public String getChoiceC() {
            return choiceC;
        }

        public String getChoiceD() {
            return choiceD;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
