/*
 * Plain JUnit checks of model rules with no Android runtime. They cover how a course day splits
 * its instants into Central European hour and minute fields and rebuilds them, and its teacher
 * list rules. They also cover the province name and code maps, the feed-type tests, and the
 * contact-info fallbacks and social-link checks. at turns an ISO instant into a Date, and docente
 * builds a teacher with only an id set.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import java.time.Instant;
import java.util.Date;
import java.util.Map;
import org.junit.Test;

/** Plain JUnit: the data model's rules, one test per class. */
public class DaoRulesTest {

    private static Date at(String instant) {
        return Date.from(Instant.parse(instant));
    }

    private static AnagraficaCompactApp docente(int id) {
        // Gson fills only the id, so the teacher's other fields keep their defaults.
        return new Gson().fromJson("{\"id\":" + id + "}", AnagraficaCompactApp.class);
    }

    @Test
    public void giornataSplitsAndRebuildsTimesInCetAndCountsWholeHours() {
        Giornata giornata = new Giornata();
        // In January Central European time is UTC+1. 08:30Z therefore reads as 09:30 and 11:45Z as
        // 12:45, which spans 3 h 15 min and counts as 3 whole hours.
        giornata.setDataOraInizio(at("2024-01-15T08:30:00Z"));
        giornata.setDataOraFine(at("2024-01-15T11:45:00Z"));
        giornata.impostaOrariTransient();
        assertEquals(9, (int) giornata.getOreDI());
        assertEquals(30, (int) giornata.getMinutiDI());
        assertEquals(12, (int) giornata.getOreDF());
        assertEquals(45, (int) giornata.getMinutiDF());
        assertEquals(3, giornata.oreGiornata());

        giornata.setOreDI(14);
        giornata.setMinutiDI(0);
        giornata.setOreDF(18);
        giornata.setMinutiDF(30);
        // Rebuilding 14:00–18:30 local time on the same day gives 13:00Z and 17:30Z. An end equal
        // to the start, 14:00 to 14:00, makes impostaDate return false.
        assertTrue(giornata.impostaDate());
        assertEquals(at("2024-01-15T13:00:00Z"), giornata.getDataOraInizio());
        assertEquals(at("2024-01-15T17:30:00Z"), giornata.getDataOraFine());
        giornata.setOreDF(14);
        giornata.setMinutiDF(0);
        assertFalse(giornata.impostaDate());
    }

    @Test
    public void giornataKeepsTeachersUniqueAndNeverEmpty() {
        Giornata giornata = new Giornata();
        // A second teacher with the same id and a null teacher are both ignored, leaving 2
        // entries.
        giornata.addDocente(docente(101));
        giornata.addDocente(docente(101));
        giornata.addDocente(null);
        giornata.addDocente(docente(102));
        assertEquals(2, giornata.getDocenti().size());

        // Removing both real teachers leaves one placeholder teacher with a null id, so the list
        // is never empty.
        giornata.removeDocente(docente(101));
        giornata.removeDocente(docente(102));
        assertEquals(1, giornata.getDocenti().size());
        assertNull(giornata.getDocenti().get(0).getId());
    }

    @Test
    public void provinceMapsTurnNamesToCodesAndBackExactly() {
        // The maps must be the same size and exact inverses. Keys are lowercase names and values
        // are uppercase codes, and lookups are case-sensitive, so a capitalised name or a
        // lowercase code finds nothing.
        assertEquals(FormazioneConstants.PROVINCE_CACHE.size(), FormazioneConstants.PROVINCE_CACHE_INVERSE.size());
        for (Map.Entry<String, String> provincia : FormazioneConstants.PROVINCE_CACHE.entrySet()) {
            assertEquals(provincia.getKey(), FormazioneConstants.PROVINCE_CACHE_INVERSE.get(provincia.getValue()));
        }
        assertEquals("BO", FormazioneConstants.PROVINCE_CACHE.get("bologna"));
        assertEquals("forlì-cesena", FormazioneConstants.PROVINCE_CACHE_INVERSE.get("FC"));
        assertNull(FormazioneConstants.PROVINCE_CACHE.get("Bologna"));
        assertNull(FormazioneConstants.PROVINCE_CACHE_INVERSE.get("bo"));
    }

    @Test
    public void homeFeedTypeIgnoresCaseAndNullIsNeither() {
        HomeFeed feed = new HomeFeed();
        // A feed with no type is neither an activity nor a news item. The checks that follow show
        // the type letters are matched ignoring case.
        assertFalse(feed.isAttivita() || feed.isNotizia());
        feed.setTipo("C");
        assertTrue(feed.isAttivita() && !feed.isNotizia());
        feed.setTipo("n");
        assertTrue(feed.isNotizia() && !feed.isAttivita());
    }

    @Test
    public void infoOrdineFallsBackToDashAndSocialLinksNeedText() {
        InfoOrdine info = new InfoOrdine();
        // Unset contact fields read as " - ". For social links only an empty string counts as
        // absent, since a single space is already accepted as a link.
        assertEquals(" - ", info.getTel());
        assertEquals(" - ", info.getEmail());
        assertEquals(" - ", info.getPec());
        assertEquals(" - ", info.getSito());
        assertFalse(info.hasFb() || info.hasTwitter() || info.hasLinkedin());
        info.setTw("");
        info.setFb("https://www.facebook.com/ordine");
        info.setLinkedin(" ");
        assertFalse(info.hasTwitter());
        assertTrue(info.hasFb() && info.hasLinkedin());
    }
}
