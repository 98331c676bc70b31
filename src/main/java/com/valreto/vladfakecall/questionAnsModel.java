/*
 * Holds one chat prompt for a character and the replies it can get; getAnswer picks one reply at
 * random and returns an empty string when there are none, and text setters trim their input.
 */
package com.valreto.vladfakecall;

import java.util.ArrayList;
import java.util.Random;

public class questionAnsModel {
    characterModel character;
    String question;
    ArrayList<String> answerOptions;

    public questionAnsModel(characterModel character){
        this.character = character;
        question = "";
        answerOptions = new ArrayList<String>();
    }
    //GETTERS
    public String getQuestion(){
        return question;
    }
    public ArrayList<String> getAnswerOptions(){
        return answerOptions;
    }
    public String getAnswer(){
        if (answerOptions.size() <= 0){
            return "";
        }
        // Example: with three options, index 0, 1 or 2 is equally likely; a fresh Random is made
        // on each call.
        int ansIndex = new Random().nextInt(answerOptions.size());
        return answerOptions.get(ansIndex);
    }

    //Setters
    public void setQuestion(String question){
        this.question = question.trim();
    }
    public void setAnswerOptions(ArrayList<String> answerOptions){
        // Keeps the caller's list itself, so later addAnswerOption calls add to that same list.
        this.answerOptions = answerOptions;
    }
    public void addAnswerOption(String answerOption){
        this.answerOptions.add(answerOption.trim());
    }
}
