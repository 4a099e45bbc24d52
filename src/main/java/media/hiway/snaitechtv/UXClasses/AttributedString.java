/*
 * Spannable text builder that styles its whole string when built (colour, size in dp and
 * optionally a typeface) and later styles substrings it finds by searching its own text.
 * appendSpannable adds another builder's text and copies its typeface, colour and size spans,
 * shifting their offsets by the length already present. Each search method attaches fresh span
 * objects at every match it finds.
 */
package media.hiway.snaitechtv.UXClasses;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;

public class AttributedString extends SpannableStringBuilder {


    /**
     * AbsoluteSizeSpan with dip set to true treats size as dp. INCLUSIVE_INCLUSIVE spans also
     * cover text inserted at either edge of the string.
     */
    public AttributedString(String str, int color, int size) {
        super(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        super.setSpan(colorSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        super.setSpan(sizeSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    public AttributedString(String str, Typeface typeface, int color, int size){
        super(str);
        // The typeface is wrapped in a CustomTypefaceSpan with the family name "sans-serif".
        CustomTypefaceSpan typeSpan = new CustomTypefaceSpan("sans-serif", typeface);
        super.setSpan(typeSpan,0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        super.setSpan(colorSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size, true);
        super.setSpan(sizeSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    public void appendSpannable(SpannableStringBuilder str){

        // The length is taken before appending and becomes the offset for the copied spans, e.g.
        // with "Hi " (length 3), a colour span on 0..5 of "there" lands on 3..8.
        int currentLength = toString().length();
        // Append the text, then copy the spans from str to this object.
        this.append(str.toString());
        int strlen = str.toString().length();


        // Only these three span kinds are copied, and any other kind on str is dropped. The span
        // instances themselves are attached here, so they are shared with str.
        CustomTypefaceSpan[] typeSpans = str.getSpans(0, strlen, CustomTypefaceSpan.class);
        for(CustomTypefaceSpan span: typeSpans){
            int spanStart = str.getSpanStart(span);
            int spanEnd = str.getSpanEnd(span);
            int flags = str.getSpanFlags(span);
            this.setSpan(span, currentLength+ spanStart, currentLength+ spanEnd, flags);

        }

        ForegroundColorSpan[] colorSpans = str.getSpans(0, str.toString().length(), ForegroundColorSpan.class);
        for(ForegroundColorSpan span: colorSpans){
            int spanStart = str.getSpanStart(span);
            int spanEnd = str.getSpanEnd(span);
            int flags = str.getSpanFlags(span);
            this.setSpan(span, currentLength+ spanStart, currentLength+ spanEnd, flags);

        }

        AbsoluteSizeSpan[] sizeSpans = str.getSpans(0, str.toString().length(), AbsoluteSizeSpan.class);
        for(AbsoluteSizeSpan span: sizeSpans){
            int spanStart = str.getSpanStart(span);
            int spanEnd = str.getSpanEnd(span);
            int flags = str.getSpanFlags(span);
            this.setSpan(span, currentLength+ spanStart, currentLength+ spanEnd, flags);

        }

    }

    /**
     * Colours every occurrence of each name. start carries over from one name to the next, so each
     * later name is searched only past the previous match, e.g. in "A vs B" with names ["B","A"],
     * B matches at 5 and A is then not found.
     */
    public void changeTextColor(String[] text, int color) {
        ForegroundColorSpan colorSpan;
        int start = 0;
        for (int j = 0; j < text.length; j++) {
            String name = text[j];
            Log.i("StringName", name);

            while (true) {
                int index = toString().indexOf(name, start);
                if (index < 0) break;
                start = index + name.length();
                colorSpan = new ForegroundColorSpan(color);
                setSpan(colorSpan, index, name.length() + index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            }

        }

    }

    /**
     * Same search as changeTextColor, with an UnderlineSpan per match.
     */
    public void underlineText(String[] text) {
        UnderlineSpan colorSpan;
        int start = 0;
        for (int j = 0; j < text.length; j++) {
            String name = text[j];
            Log.i("StringName", name);

            while (true) {
                int index = toString().indexOf(name, start);
                if (index < 0) break;
                start = index + name.length();
                colorSpan = new UnderlineSpan();
                setSpan(colorSpan, index, name.length() + index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            }

        }

    }

    /**
     * Same search as changeTextColor; each match gets both a colour span and a typeface span.
     */
    public void changeTextAndColor(String[] text, int color, Typeface typeface) {
        ForegroundColorSpan colorSpan;
        CustomTypefaceSpan typeSpan;
        int start = 0;
        for (int j = 0; j < text.length; j++) {
            String name = text[j];

            while (true) {
                int index = toString().indexOf(name, start);
                if (index < 0) break;
                start = index + name.length();
                colorSpan = new ForegroundColorSpan(color);
                typeSpan = new CustomTypefaceSpan("sans-serif", typeface);
                setSpan(colorSpan, index, name.length() + index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                setSpan(typeSpan, index, name.length() + index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            }

        }

    }

    /**
     * Matches ignoring case and only at the first occurrence after start. The loop stops entirely
     * at the first name not found, e.g. with ["x","y"] a missing "x" leaves "y" unstyled.
     */
    public void changeTypeface(String[] text, Typeface typeface) {
        CustomTypefaceSpan typeSpan;

        int start = 0;
        String name;
        int index;
        for (int j = 0; j < text.length; j++) {
            typeSpan = new CustomTypefaceSpan("sans-serif", typeface);
            name = text[j].toLowerCase(); //Attributed text
            index = this.toString().toLowerCase().indexOf(name, start); // Match it with main text string
            if (index < 0) break;


            start = index + name.length();
            setSpan(typeSpan, index, name.length() + index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        }

    }

    /**
     * Same search as changeTextColor, adding colour, typeface and a dp size span at each match.
     */
    public void changeTextAndColor(String[] text, int color, Typeface typeface, int size) {
        ForegroundColorSpan colorSpan;
        CustomTypefaceSpan typeSpan;
        AbsoluteSizeSpan sizeSpan;
        int start = 0;
        for (int j = 0; j < text.length; j++) {
            String name = text[j];
            Log.i("StringName", name);

            while (true) {
                int index = toString().indexOf(name, start);
                if (index < 0) break;
                start = index + name.length();
                colorSpan = new ForegroundColorSpan(color);
                typeSpan = new CustomTypefaceSpan("sans-serif", typeface);
                sizeSpan = new AbsoluteSizeSpan(size, true);
                setSpan(colorSpan, index, name.length() + index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                setSpan(typeSpan, index, name.length() + index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                setSpan(sizeSpan, index, name.length() + index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

        }

    }

}
