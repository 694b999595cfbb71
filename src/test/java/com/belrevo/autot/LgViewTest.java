/*
 * Checks LgView, the language list opened with type and subype extras, and Recd, the list of saved
 * translation pairs. Picking a row writes three values under the prefix of the list's type, such
 * as glg, glgstr and gtslg for type g, and the screen finishes shortly after. Recd shows the rows
 * of DBHelper's red table with the newest first.
 */
package com.belrevo.autot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Languages and translation records. */
public class LgViewTest extends AppTest {

    /**
     * Rows of both adapters are maps, and this returns the string under key in the row at
     * position.
     */
    private static String cell(ListAdapter adapter, int position, String key) {
        return (String) ((Map<?, ?>) adapter.getItem(position)).get(key);
    }

    @Test
    public void pickingALanguageSavesItsThreeValues() {
        files.save("glg", "en-US");
        Intent intent = new Intent(app, LgView.class).putExtra("type", "g").putExtra("subype", "2");
        LgView view = Robolectric.buildActivity(LgView.class, intent).setup().get();
        ListView list = view.findViewById(R.id.yylist);
        ListAdapter adapter = list.getAdapter();
        int spain = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only the saved glg, en-US, shown as English(United States), carries the √ mark;
            // every other row has an empty dui.
            assertEquals(cell(adapter, i, "lang").equals("English(United States)") ? "√" : "", cell(adapter, i, "dui"));
            if (cell(adapter, i, "lang").equals("Spanish(Spain)")) spain = i;
        }
        // spain stays -1 if no row reads Spanish(Spain), and getView then fails.
        list.performItemClick(adapter.getView(spain, null, list), spain, spain);
        assertEquals("es-ES", files.read("glg"));
        assertEquals("Spanish(Spain)", files.read("glgstr"));
        assertEquals("es", files.read("gtslg"));
        // The screen finishes after a delay, so 700 ms of main-looper time are run before
        // checking.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(view.isFinishing());
    }

    @Test
    public void basqueAndBengaliTranslateAsThemselves() {
        // Type h writes htslg, and for these two languages the saved code is their own: eu and bn.
        for (String[] language : new String[][]{{"Basque", "eu"}, {"Bengali", "bn"}}) {
            Intent intent = new Intent(app, LgView.class).putExtra("type", "h").putExtra("subype", "2");
            ListView list = Robolectric.buildActivity(LgView.class, intent).setup().get().findViewById(R.id.yylist);
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Clicks every row whose lang equals language[0].
                if (cell(adapter, i, "lang").equals(language[0])) list.performItemClick(adapter.getView(i, null, list), i, i);
            }
            assertEquals(language[1], files.read("htslg"));
        }
    }

    @Test
    public void recordsListTheSavedPairsNewestFirst() {
        for (String[] pair : new String[][]{{"hello", "hola"}, {"good night", "buenas noches"}}) {
            ContentValues values = new ContentValues();
            values.put("ytxt", pair[0]);
            values.put("dtxt", pair[1]);
            // The pairs are inserted in order, hello then good night.
            DBHelper.getInstance(app).insertred(values);
        }
        Recd recd = Robolectric.buildActivity(Recd.class).setup().get();
        ListAdapter adapter = ((ListView) recd.findViewById(R.id.recdlist)).getAdapter();
        assertEquals(2, adapter.getCount());
        // The pair inserted last comes first.
        assertEquals("good night", cell(adapter, 0, "ytxt"));
        assertEquals("buenas noches", cell(adapter, 0, "dtxt"));
        assertEquals("hello", cell(adapter, 1, "ytxt"));
    }
}
