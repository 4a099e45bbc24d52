/*
 * Gson deserializer that reads Date fields written as English month abbreviation, day, year and
 * 24-hour time, interpreted in GMT.
 */
package media.hiway.snaitechtv.UXClasses;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        String  datestring = json.getAsString();

        // A new formatter per call, since SimpleDateFormat is not thread-safe; month names are
        // English whatever the default locale.
        SimpleDateFormat inputDf = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.ENGLISH);
        inputDf.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Unparseable text is logged and yields null for the field instead of failing the whole
        // Gson parse.
        try {
            return inputDf.parse(datestring);
        } catch (ParseException e) {
            Log.i("Failed to parse Date:", e.toString());
            return null;
        }

    }
}
