/*
 * Plain JUnit tests, with no Android runtime, of the model classes. They check how characterModel
 * forms a first name, how characterList pairs each avatar with its clip and finds characters by
 * name, and how questionAnsModel trims its text and picks an answer from its options.
 */
package com.valreto.vladfakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ModelRulesTest {

    @Test
    public void firstNameStopsAtTheParenthesis() {
        // Text is cut at the parenthesis and the newline before it is dropped. A name with no
        // parenthesis comes back unchanged, outer spaces included.
        assertEquals("Vlad", new characterModel("Vlad\n(A4)", 0, "").getFirstName());
        assertEquals(" Vlad A4 ", new characterModel(" Vlad A4 ", 0, "").getFirstName());
    }

    @Test
    public void charactersPairAvatarAndClipAndUnknownNamesFallBackToTheFirst() {
        characterList list = new characterList();
        int[] images = {R.raw.img1, R.raw.img2, R.raw.img3, R.raw.img4, R.raw.img5, R.raw.img6, R.raw.img7, R.raw.img8, R.raw.img9, R.raw.img10};
        int[] clips = {R.raw.vid1, R.raw.vid2, R.raw.vid3, R.raw.vid4, R.raw.vid5, R.raw.vid6, R.raw.vid7, R.raw.vid8, R.raw.vid9, R.raw.vid10};
        assertEquals(10, list.getCharacters().size());
        for (int i = 0; i < 10; i++) {
            characterModel character = list.getCharacter(i);
            assertEquals(images[i], character.getCharacterImage());
            // The clip is kept as the raw id written as a string, so it is parsed back to compare.
            assertEquals(clips[i], Integer.parseInt(character.getCharacterVideo()));
            // Lookup by name must give the same object, not an equal copy.
            assertSame(character, list.getCharacter(character.getCharacterName()));
        }
        // Reordered words match no character, and that falls back to the first one, as null does.
        assertSame(list.getCharacter(0), list.getCharacter("bumaga a4"));
        assertSame(list.getCharacter(0), list.getCharacter((String) null));
    }

    @Test
    public void questionsAndAnswersAreTrimmedAndAnAnswerIsOneOfTheOptions() {
        questionAnsModel qna = new questionAnsModel(new characterList().getCharacter(0));
        qna.setQuestion("  Hi  ");
        qna.addAnswerOption(" Hello ");
        qna.addAnswerOption("Hey\n");
        assertEquals("Hi", qna.getQuestion());
        // Drawn twenty times, since a single draw could hide a wrong pick. Each draw must equal
        // one of the trimmed options.
        for (int i = 0; i < 20; i++) {
            String answer = qna.getAnswer();
            assertTrue(answer, answer.equals("Hello") || answer.equals("Hey"));
        }
        // A model with no options gives an empty answer rather than null.
        assertEquals("", new questionAnsModel(qna.character).getAnswer());
    }
}
