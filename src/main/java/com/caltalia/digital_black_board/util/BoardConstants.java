/*
 * Holds the preference keys and stored values shared by the board screens, the pen and text
 * defaults, and the character sequences the board steps through for each language and content
 * type. The tables differ in length: 26 letters, 10 digits, 33 Hindi consonants and 34 Gujarati
 * consonants. Any code stepping through them must be bounded by each array's own length, not a
 * shared count.
 */
package com.caltalia.digital_black_board.util;

import android.graphics.Color;

/**
 * Languages, content types, preference keys, defaults and the character tables of the board.
 */
public class BoardConstants {

    /**
     * These values are stored under LANGUAGE_KEY. The content-type screen also shows the stored
     * value as its title, so they double as display text.
     */
    public static final String LANGUAGE_ENGLISH = "English";
    public static final String LANGUAGE_HINDI = "Hindi";
    public static final String LANGUAGE_GUJARATI = "Gujarati";

    /**
     * These values are stored under INPUT_TYPE_KEY. The tests write the same literal strings, so
     * renaming one breaks already stored choices and the tests.
     */
    public static final String INPUT_TYPE_ALPHABET = "alphabet";
    public static final String INPUT_TYPE_NUMERIC = "numeric";

    // preference keys
    public static final String LANGUAGE_KEY = "language";
    public static final String INPUT_TYPE_KEY = "input_type";
    public static final String FONT_SIZE_KEY = "font_size";
    public static final String TEXT_COLOR_KEY = "text_color";
    public static final String STROKE_WIDTH_KEY = "stroke_width";
    public static final String PEN_COLOR_KEY = "pen_color";

    // text size of the board's character, also where the settings bar starts
    public static final int DEFAULT_FONT_SIZE = 150;
    /**
     * Stroke widths range from MIN_STROKE_SIZE to MAX_STROKE_SIZE and start at
     * DEFAULT_STROKE_SIZE, the width a first stroke gets when nothing is stored.
     */
    public static final int MAX_STROKE_SIZE = 50;
    public static final int DEFAULT_STROKE_SIZE = 10;
    /**
     * This is an ARGB colour int used while no pen colour is stored. The board tests expect a
     * first stroke to render exactly Color.RED.
     */
    public static final int DEFAULT_PEN_COLOR = Color.RED;
    public static final int MIN_STROKE_SIZE = 1;

    public static final String[] ALPHABET_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public static final String[] NUMERIC_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    public static final String[] HINDI_CONSONANTS = {"क", "ख", "ग", "घ", "ङ", "च", "छ", "ज", "झ",
            "ञ", "ट", "ठ", "ड", "ढ", "ण", "त", "थ", "द", "ध", "न", "प", "फ", "ब", "भ", "म", "य",
            "र", "ल", "व", "श", "ष", "स", "ह"};

    public static final String[] HINDI_DIGITS = {"०", "१", "२", "३", "४", "५", "६", "७", "८", "९"};

    public static final String[] GUJARATI_CONSONANTS = {"ક", "ખ", "ગ", "ઘ", "ઙ", "ચ", "છ", "જ",
            "ઝ", "ઞ", "ટ", "ઠ", "ડ", "ઢ", "ણ", "ત", "થ", "દ", "ધ", "ન", "પ", "ફ", "બ", "ભ", "મ",
            "ય", "ર", "લ", "વ", "શ", "ષ", "સ", "હ", "ળ"};

    public static final String[] GUJARATI_DIGITS = {"૦", "૧", "૨", "૩", "૪", "૫", "૬", "૭", "૮", "૯"};
}
