/*
 * Holds a fixed roster of ten characters and builds the scripted chat for a chosen one. Each
 * character pairs a display name with an image raw resource, and with a video raw resource id kept
 * as text. Callers look a character up by list index or by exact name. They then pass it with a
 * Context to getChatQnAs, which returns an ordered list of question-and-answer entries. The roster
 * is built once per instance in the constructor. getCharacters hands out the live internal list,
 * so any change made through it also affects later lookups.
 */
package com.valreto.vladfakecall;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

public class characterList {
    /**
     * Insertion order sets the index used by getCharacter(int), and index 0 doubles as the
     * fallback for names that match nothing.
     */
    private ArrayList<characterModel> characters;

    public characterList() {
        characters = new ArrayList<>();

        // The video is stored as the decimal text of its raw resource id, for example
        // String.valueOf(R.raw.vid1), so getCharacterVideo hands out a string rather than the int
        // id.
        characters.add(new characterModel("Vlad A4", R.raw.img1, String.valueOf(R.raw.vid1)));
        characters.add(new characterModel("Vlad Bumaga", R.raw.img2, String.valueOf(R.raw.vid2)));
        characters.add(new characterModel("Vlad A4 Bumaga", R.raw.img3, String.valueOf(R.raw.vid3)));
        characters.add(new characterModel("Talk to Vlad", R.raw.img4, String.valueOf(R.raw.vid4)));
        characters.add(new characterModel("Fun with Vlad", R.raw.img5, String.valueOf(R.raw.vid5)));
        characters.add(new characterModel("Vlad", R.raw.img6, String.valueOf(R.raw.vid6)));
        characters.add(new characterModel("VladA4", R.raw.img7, String.valueOf(R.raw.vid7)));
        characters.add(new characterModel("Vlad Bumaga A4", R.raw.img8, String.valueOf(R.raw.vid8)));
        characters.add(new characterModel("Bumaga A4", R.raw.img9, String.valueOf(R.raw.vid9)));
        characters.add(new characterModel("Bumaga Vlad", R.raw.img10, String.valueOf(R.raw.vid10)));

    }

    public ArrayList<characterModel> getCharacters() {
        return characters;
    }

    /**
     * Delegates straight to ArrayList.get, so a position outside 0 to 9 throws
     * IndexOutOfBoundsException instead of falling back.
     */
    public characterModel getCharacter(int pos) {
        return characters.get(pos);
    }

    /**
     * Scans in roster order and returns the first character whose name equals the argument
     * exactly, case included. A null or unmatched name falls back to the first roster entry rather
     * than returning null.
     */
    public characterModel getCharacter(String name) {
        for (characterModel i : characters) {
            if (i.getCharacterName().equals(name)) {
                return i;
            }
        }
        return characters.get(0);
    }

    /**
     * Builds a fresh list on every call. Seven topic entries are created and shuffled into random
     * order. A greeting entry is then inserted at index 0 and a farewell entry appended, so the
     * first and last positions are fixed and only the middle seven vary. Answers are HTML
     * fragments that use <br> for line breaks, which chatAdapter renders through Html.fromHtml.
     */
    public ArrayList<questionAnsModel> getChatQnAs(characterModel character, Context context) {
        ArrayList<questionAnsModel> qnaList = new ArrayList<>();
        // HTML anchor to this app's store listing, built from the runtime package name so it
        // follows whatever application id is installed. It is appended to several answers and
        // becomes tappable because the received-message view sets LinkMovementMethod.
        String myappLink = "<br><br><a href='https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName() + "'> Click Here to Rate App</a>";

        // Every entry is created for the given character and gets one question plus several
        // candidate answers. Which answer is shown is decided by questionAnsModel.getAnswer.
        questionAnsModel qna1 = new questionAnsModel(character);
        qna1.setQuestion("How are you? \uD83E\uDD70");
        qna1.addAnswerOption("I'm doing good. \uD83D\uDE0E<br>Thank you for asking!");
        qna1.addAnswerOption("I'm doing great. \uD83D\uDE0E<br>It's such an amazing day. Isn't it?");
        qna1.addAnswerOption("I'm chilling! \uD83D\uDE0E<br>Want to talk? Call me now!");
        qna1.addAnswerOption("It's such an amazing day! \uD83D\uDE0E<br>I am so happy to chat with you!");
        qna1.addAnswerOption("I was just relaxing!<br>Call me, let's talk! \uD83E\uDD70");
        qna1.addAnswerOption("I'm fine! \uD83D\uDE0E<br>Hope you are doing great too!");

        qnaList.add(qna1);

        questionAnsModel qna2 = new questionAnsModel(character);
        qna2.setQuestion("What's your name?");
        qna2.addAnswerOption("Can you guess my name? \uD83D\uDE09");
        qna2.addAnswerOption("I think you already know me.<br>Take a guess \uD83D\uDE09");
        qna2.addAnswerOption("We both know who I am \uD83D\uDE09");
        qna2.addAnswerOption("You don't know who I am? \uD83D\uDE36<br>That's funny \uD83D\uDE02");
        // getFirstName drops everything from the first '(' onward. The roster names here have no
        // '(', so they are inserted whole.
        qna2.addAnswerOption("I am " + character.getFirstName() + ".<br>Want to have a call? \uD83D\uDE09");
        qna2.addAnswerOption("I am " + character.getFirstName() + ".<br>You don't know me? \uD83D\uDE12");

        qnaList.add(qna2);

        questionAnsModel qna3 = new questionAnsModel(character);
        qna3.setQuestion("Are you " + character.getFirstName() + "? \uD83D\uDE0D\uD83D\uDE0D");
        qna3.addAnswerOption("Hahaha, yes that's me \uD83D\uDE05");
        qna3.addAnswerOption("That's Right! It's me \uD83D\uDE05");
        qna3.addAnswerOption("Yes! It's me \uD83D\uDE05");
        qna3.addAnswerOption("Yes! It's me \uD83D\uDE05 <br>Let's have a call! \uD83E\uDD70");
        qna3.addAnswerOption("Yes I am! \uD83D\uDE05");
        qna3.addAnswerOption("Yes you are right! \uD83E\uDD2D");

        qnaList.add(qna3);

        questionAnsModel qna4 = new questionAnsModel(character);
        qna4.setQuestion("Nice to meet you " + character.getFirstName() + "! \uD83D\uDE0D\uD83D\uDE0D");
        qna4.addAnswerOption("Nice to meet you too! \uD83E\uDD70");
        qna4.addAnswerOption("It is a pleasure talking to you \uD83E\uDD70");
        qna4.addAnswerOption("I am so happy to talk to you \uD83E\uDD70");
        qna4.addAnswerOption("Thank you \uD83E\uDD70<br>Want to talk? Call me, I'm waiting! \uD83D\uDE09");
        qna4.addAnswerOption("Nice to meet you too! \uD83E\uDD70<br>Please Rate this app 5 stars on playstore if you like talking to me \uD83E\uDD29" + myappLink);

        qnaList.add(qna4);

        questionAnsModel qna5 = new questionAnsModel(character);
        qna5.setQuestion("I love talking to you! \uD83D\uDE0D");
        qna5.addAnswerOption("Thank you \uD83D\uDE05 You can also call me if you wish \uD83D\uDE09");
        qna5.addAnswerOption("Me too. \uD83D\uDE05 You are such a good friend! \uD83D\uDE42");
        qna5.addAnswerOption("That's lovely! \uD83E\uDD70<br>Please rate this app 5 stars on playstore" + myappLink);
        qna5.addAnswerOption("Oh Really!? Thank you so much \uD83D\uDE05");
        qna5.addAnswerOption("I'm really having a great time chatting with you \uD83D\uDE03");

        qnaList.add(qna5);

        questionAnsModel qna6 = new questionAnsModel(character);
        qna6.setQuestion("Can I call you now? \uD83D\uDE0D");
        qna6.addAnswerOption("Sure \uD83D\uDE05 Click the Video Call Button on the top to speak with me \uD83D\uDE09");
        qna6.addAnswerOption("Why not? \uD83D\uDE05 Click on the Call Button and talk to me \uD83D\uDE09");
        qna6.addAnswerOption("Why not? \uD83D\uDE05 You can call me anytime! \uD83D\uDE09");
        qna6.addAnswerOption("Of course. \uD83D\uDE05 Let's talk! \uD83D\uDE09");
        qna6.addAnswerOption("Yes, sure! \uD83D\uDE05 I'm waiting for you to call me \uD83D\uDE09");

        qnaList.add(qna6);

        questionAnsModel qna7 = new questionAnsModel(character);
        qna7.setQuestion("I am a big fan of yours! \uD83D\uDE0D\uD83D\uDE0D\uD83D\uDE0D");
        qna7.addAnswerOption("Oh Really!? Thank you so much \uD83D\uDE05");
        qna7.addAnswerOption("Thank you \uD83D\uDE0D I'm having so much fun talking to you \uD83D\uDE05");
        qna7.addAnswerOption("Thank you so much \uD83D\uDE05<br>Don't forget to Share this app with your friends and tell them about it \uD83D\uDC9E" + myappLink);
        qna7.addAnswerOption("Awww \u2665<br>Don't forget to rate this app 5 stars on playstore" + myappLink);
        qna7.addAnswerOption("I'm so flattered! \uD83E\uDD70<br>Please rate this app 5 stars on playstore" + myappLink);

        qnaList.add(qna7);

        // The shuffle runs before the greeting and farewell are added, so those two keep their
        // fixed places. With seven entries there are 5040 possible orders.
        Collections.shuffle(qnaList);

        questionAnsModel qna8 = new questionAnsModel(character);
        qna8.setQuestion("Hi \uD83D\uDE0D");
        qna8.addAnswerOption("Hi! \uD83D\uDE03<br>Welcome to my chat!");
        qna8.addAnswerOption("Hi! \uD83D\uDE03<br>I'm " + character.getFirstName() + ". Recognize me?");
        qna8.addAnswerOption("Hello! \uD83D\uDE03<br>Nice to meet you \uD83D\uDE42");
        qna8.addAnswerOption("Hey! \uD83D\uDE03<br>What's up?");

        // Inserting at index 0 shifts the shuffled entries to indices 1 to 7, so the farewell
        // added next lands at index 8.
        qnaList.add(0, qna8);
        questionAnsModel qna9 = new questionAnsModel(character);
        qna9.setQuestion("Thank you for your time! \uD83D\uDE42");
        qna9.addAnswerOption("You're welcome!<br>Have a nice time \uD83D\uDE05");
        qna9.addAnswerOption("You're welcome! \uD83E\uDD70<br>Please Rate this app 5 stars on playstore if you like talking to me \uD83E\uDD29" + myappLink);
        qna9.addAnswerOption("It's fun talking to you! \uD83E\uDD70<br>Please Rate this app 5 stars on playstore if you like talking to me \uD83E\uDD29" + myappLink);
        qna9.addAnswerOption("I am having a great time talking to you! \uD83E\uDD70<br>Please Rate this app 5 stars on playstore if you like talking to me \uD83E\uDD29" + myappLink);

        qnaList.add(qna9);

        return qnaList;
    }
}
