/*
 * Narrow view of the question adapter for installing, clearing, extending and reading its question
 * list.
 */
package com.torlevia.cmarc.view.account.question.myquestions.adapter;

import com.torlevia.cmarc.model.Question;

import java.util.ArrayList;

public interface QuestionDataSource
{
    void setQuestions(ArrayList<Question> questions);

    void clearQuestions();

    void addQuestions(ArrayList<Question> questions);

    Question getItem(int position);
}
