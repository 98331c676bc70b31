/*
 * Plain value holder for one character: a display name, an image resource id and a video reference
 * kept as text, plus a helper that derives a shorter name for chat text.
 */
package com.valreto.vladfakecall;

public class characterModel {
    String characterName;
    int characterImage;
    String characterVideo;

    public characterModel(String characterName, int characterImage, String characterVideo) {
        this.characterName = characterName;
        this.characterImage = characterImage;
        this.characterVideo = characterVideo;

    }

    public String getCharacterName() {
        return this.characterName;
    }

    public int getCharacterImage() {
        return this.characterImage;
    }

    public String getCharacterVideo() {
        return this.characterVideo;
    }

    /**
     * Cuts the name at the first '(' and removes newline characters from the part kept. For
     * example, "Vlad (A4)" gives "Vlad " with its trailing space. Names without '(' come back
     * unchanged, newlines included.
     */
    public String getFirstName() {
        if (this.characterName.trim().contains("(")) {
            return this.characterName.substring(0, this.characterName.indexOf('(')).replaceAll("\n", "");
        } else
            return this.characterName;
    }
}
