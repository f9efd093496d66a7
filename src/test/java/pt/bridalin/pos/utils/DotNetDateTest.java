/*
 * Checks the .NET "/Date(ms)/" date form through Gson, with DotNetDateDeserializer and
 * DateSerializer registered as adapters for Date on a one-field record. Because the serializer's
 * offset depends on the default time zone, the write test pins that zone and the zone is restored
 * after each test.
 */
package pt.bridalin.pos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/** Dates exchanged with the back-office server in the .NET "/Date(ms)/" form (Tabela, CriaSerie). */
public class DotNetDateTest {

    static class Registo {
        Date dataac;
    }

    /**
     * JUnit creates a new instance for each test method, so this holds the zone in effect before
     * that test changed it.
     */
    private final TimeZone original = TimeZone.getDefault();

    @After
    public void repoeFuso() {
        TimeZone.setDefault(original);
    }

    @Test
    public void readsTheServerFormWithAndWithoutOffset() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DotNetDateDeserializer()).create();
        // "\/" in JSON reads as "/". The millisecond count alone gives the instant.
        assertEquals(1234567890000L, gson.fromJson("{\"dataac\":\"\\/Date(1234567890000)\\/\"}", Registo.class).dataac.getTime());
        // The "+0100" offset leaves the milliseconds unchanged, so it is ignored when reading.
        assertEquals(1234567890000L, gson.fromJson("{\"dataac\":\"/Date(1234567890000+0100)/\"}", Registo.class).dataac.getTime());
        assertEquals(null, gson.fromJson("{\"dataac\":null}", Registo.class).dataac);
    }

    @Test
    public void writesWhatItReadsBack() {
        // Pinning the zone makes the written offset predictable: Lisbon is at +0100 at this
        // instant.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"));
        Registo r = new Registo();
        r.dataac = new Date(1720000000000L); // Julho: hora de verão, +0100

        String json = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer()).create().toJson(r);
        assertTrue(json, json.contains("/Date(1720000000000+0100)/"));

        Registo lido = new GsonBuilder().registerTypeAdapter(Date.class, new DotNetDateDeserializer()).create().fromJson(json, Registo.class);
        // Because reading ignores the offset, the written value comes back as the same instant.
        assertEquals(r.dataac, lido.dataac);
    }
}
