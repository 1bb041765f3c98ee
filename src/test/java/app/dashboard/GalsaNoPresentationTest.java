package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.belbefen.plusnetmobile.network.datamodels.galsano.GalsaNo;

/** Itemised usage pages: each page joins the lists, a trailing null marks that another follows. */
@RunWith(RobolectricTestRunner.class)
public class GalsaNoPresentationTest {
    private static GalsaNo page(boolean next, String... items) {
        return new Gson().fromJson("{\"isNextPage\":" + next + ",\"usagePeriodStart\":\"2024-03-01T12:00:00Z\","
                + "\"usagePeriodEnd\":\"2024-03-31T12:00:00Z\",\"galsaNo\":[" + String.join(",", items) + "]}", GalsaNo.class);
    }

    private static String event(String type, String date, double value, double cost) {
        return "{\"type\":\"" + type + "\",\"eventType\":\"" + type.toUpperCase() + "_NATIONAL\",\"date\":\"" + date
                + "\",\"value\":" + value + ",\"unit\":\"" + (type.equals("data") ? "MB" : "seconds")
                + "\",\"costInGbp\":" + cost + (type.equals("data") ? "" : ",\"terminatingNumber\":\"447700900001\"") + "}";
    }

    @Test
    public void pagesAppendAndTheLastHasNoLoadMoreRow() throws Exception {
        GalsaNoPresentation presentation = new GalsaNoPresentation(page(true,
                event("voice", "2024-03-20T10:15:00Z", 3725, 0.5),
                event("data", "2024-03-20T09:00:00Z", 50, 0),
                event("voice", "2024-03-19T18:00:00Z", 60, 0)),
                new JSONObject("{\"voice_national\":\"Call\"}"), new JSONObject("{}"), null);
        assertEquals("1st Mar to 31st Mar", presentation.usagePeriodHeader);
        assertEquals(4, presentation.allItems.size());
        assertNull(presentation.allItems.get(3));
        assertNull(presentation.voiceItems.get(2));
        assertTrue(presentation.allItems.get(0).showDateAboveItem());
        assertFalse(presentation.allItems.get(1).showDateAboveItem());
        assertTrue(presentation.allItems.get(2).showDateAboveItem());
        assertEquals("Call", presentation.allItems.get(0).getShortUsageType());
        assertEquals("1:02:05", presentation.allItems.get(0).getUsageAmount());
        assertEquals("50 MB", presentation.allItems.get(1).getUsageAmount());

        presentation.processUsage(page(false, event("data", "2024-03-19T08:00:00Z", 20, 0)));
        assertEquals(4, presentation.allItems.size());
        assertEquals("data", presentation.allItems.get(3).getType());
        assertFalse(presentation.allItems.get(3).showDateAboveItem());
        assertEquals(2, presentation.dataItems.size());
        assertEquals(presentation.dataItems, presentation.getItemsByType("data"));
    }
}
