/*
 * Covers the places and events screens, starting from a logged-in home screen. Place tests open
 * the search screen and read its rows through placeNames, which marks rows with a coupon or
 * voucher. They open a fixture place page and read stored check-ins back from the server as
 * another user. A Robolectric shadow swaps Geocoder for the map test, so one address resolves to
 * fixed coordinates. Event tests open the agenda from the home menu, find a row by its text, then
 * go on to the event page and its comment wall.
 */
package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Places (nearby, search, the place page, check-in, coupons and vouchers, the map preview) and
 * events (the list with birthdays, an event page and its wall), from the home screen.
 */
public class PlacesEventsTest extends JobTest {

    /** The host's geocoder, giving the address of Cafe Central its coordinates */
    @Implements(Geocoder.class)
    public static class CafeCentralGeocoder {
        /**
         * Only a name starting with the fixture street resolves. Any other name gets an empty
         * list, and max is ignored.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            if (!name.startsWith("Plaza del Angel 10")) {
                return Collections.emptyList();
            }
            // These coordinates come back as 40413900 and -3700300 in microdegrees in the map
            // test.
            Address address = new Address(Locale.getDefault());
            address.setLatitude(40.4139);
            address.setLongitude(-3.7003);
            return Collections.singletonList(address);
        }
    }

    private PlacesSearchActivity openPlaces() throws Exception {
        return openPlaces(startHome(logIn("ana@example.org", "ana-pass")));
    }

    /**
     * Rows without a place-name view, such as the "No places found" message, are skipped.
     */
    private static List<String> placeNames(PlacesSearchActivity places) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < places.placesContainer.getChildCount(); i++) {
            View row = places.placesContainer.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_place_name);
            if (name != null) {
                // " *" is appended when the voucher-or-coupon icon shows, so one string list
                // checks both name and marker.
                names.add(name.getText().toString()
                        + (row.findViewById(R.id.iv_has_voucher_or_coupon).getVisibility() == View.VISIBLE ? " *" : ""));
            }
        }
        return names;
    }

    @Test
    public void nearbyPlacesComeInDistanceOrderWithMarkersOnlyWhereCouponsOrVouchersAre() throws Exception {
        PlacesSearchActivity places = openPlaces();
        assertEquals(List.of("Cafe del Acueducto", "Cafe Central *", "Mercado del Puerto"), placeNames(places));
        // Refreshing shows the same places once
        shadowOf(places).clickMenuItem(R.id.mi_refresh);
        assertEquals(List.of("Cafe del Acueducto", "Cafe Central *", "Mercado del Puerto"), placeNames(places));
    }

    @Test
    public void searchByTextIsOrderedFromTheRealPositionAndSaysWhenNothingMatches() throws Exception {
        final PlacesSearchActivity places = openPlaces();
        places.searchInput.setText("cafe");
        places.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // From the whole degrees (40, -4) Cafe Central would come first
        waitUntil(() -> placeNames(places).size() == 2);
        assertEquals(List.of("Cafe del Acueducto", "Cafe Central *"), placeNames(places));

        places.searchInput.setText("opera");
        places.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The message row has no place-name view, so placeNames comes back empty.
        waitUntil(() -> texts(places.placesContainer).contains("No places found"));
        assertEquals(List.of(), placeNames(places));
    }

    @Test
    public void placePageShowsItsPhotos() throws Exception {
        PlaceActivity place = openCafeCentral(openPlaces());
        assertEquals("Cafe Central", ((TextView) place.findViewById(R.id.tv_place_name)).getText().toString());
        assertEquals(View.VISIBLE, place.findViewById(R.id.gallery_place).getVisibility());
        // A place's photos are kept in the session under "PAGE_PHOTOS" plus the place id.
        assertEquals(1, ElrefenSession.getProfile().findAlbum("PAGE_PHOTOS" + "p1").photos.size());
    }

    @Test
    public void checkInSendsItsTextToTheServerAndNamesWhoIsThere() throws Exception {
        // Another user checks in first, so the page already lists people there.
        as("dario@example.org", "check_in", "place_id", "p1", "message", "Hi");
        PlacesSearchActivity places = openPlaces();
        PlaceActivity place = openCafeCentral(places);
        // The section header comes first, then the names of those checked in.
        assertEquals(List.of("People here", "Bruno Gil", "Dario Vega"), texts(place.findViewById(R.id.ll_users)));
        place.findViewById(R.id.bt_place_checkin).performClick();
        answerEditor(place, "Best coffee in town");

        // The server keys check-in messages by uid, here 1001 for the logged-in user.
        waitUntil(() -> storedPlace().getJSONObject("messages").has("1001"));
        assertEquals("Best coffee in town", storedPlace().getJSONObject("messages").getString("1001"));
        // Back to the list and in again: she is there too
        assertTrue(texts(openCafeCentral(places).findViewById(R.id.ll_users)).contains("Ana Ruiz"));
    }

    /**
     * Read as a different user, so the check reflects stored server state.
     */
    private JSONObject storedPlace() throws Exception {
        return as("bruno@example.org", "get_place", "place_id", "p1").getJSONObject("place");
    }

    @Test
    public void couponAndVoucherShowTheirDatesAndOpenTheirScreens() throws Exception {
        PlaceActivity place = openCafeCentral(openPlaces());
        ViewGroup coupons = (ViewGroup) place.findViewById(R.id.ll_place_coupons);
        // The voucher first, then the coupon
        assertEquals(List.of("Two coffees for one", "Code 7731-2048. Valid until June 30, 2026",
                "Two coffees for one", "Valid until December 31, 2026"), texts(coupons));

        // Child 0 is the voucher and child 1 the coupon, as the list order above shows.
        coupons.getChildAt(0).performClick();
        final CouponViewActivity voucher = next(place, CouponViewActivity.class);
        waitUntil(() -> voucher.loadingBar.getVisibility() == View.GONE);
        assertEquals("Two coffees for one", voucher.couponTitle.getText().toString());
        assertEquals("Code 7731-2048. Valid until June 30, 2026", voucher.couponContent.getText().toString());

        coupons.getChildAt(1).performClick();
        final CouponViewActivity coupon = next(place, CouponViewActivity.class);
        waitUntil(() -> coupon.loadingBar.getVisibility() == View.GONE);
        assertEquals("Two coffees for one", coupon.couponTitle.getText().toString());
        // The coupon screen shows its date in year-month-day form, unlike the wording in the place
        // list.
        assertEquals("2026-12-31", coupon.couponContent.getText().toString());
    }

    @Test
    @Config(shadows = CafeCentralGeocoder.class)
    public void mapPreviewCentresOnTheAddressWithAMarker() throws Exception {
        PlaceActivity place = openCafeCentral(openPlaces());
        place.findViewById(R.id.rl_place_address_inner).performClick();
        final PreviewMapActivity map = next(place, PreviewMapActivity.class);
        assertEquals("Plaza del Angel 10, Madrid, Spain", map.address);
        // Exactly one overlay is expected, and it must be the marker.
        waitUntil(() -> map.mapView.getOverlays().size() == 1);
        assertTrue(map.mapView.getOverlays().get(0) instanceof MarkerOverlay);
        // E6 values are degrees times 1,000,000, so 40.4139 gives 40413900.
        assertEquals(40413900, map.geoPoint.getLatitudeE6());
        assertEquals(-3700300, map.geoPoint.getLongitudeE6());
    }

    /** Ana opens her agenda from the home menu */
    private ListEventActivity openEvents() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        // Past the new-user screen that home may open first
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        shadowOf(home).clickMenuItem(R.id.mi_agenda);
        final ListEventActivity events = next(home, ListEventActivity.class);
        // The list is ready once the event title appears among its texts.
        waitUntil(() -> texts(events.rowsLayout).contains("Jazz night"));
        return events;
    }

    @Test
    public void eventsListWithBirthdaysOpensAnEventPageAndItsWallNewestFirstTakesANewCommentOnTop() throws Exception {
        ListEventActivity events = openEvents();
        // Birthdays show in the same list, by the friend's name.
        assertTrue(texts(events.rowsLayout).contains("Bruno Gil"));
        View row = events.rowsLayout.getChildAt(0);
        // Steps through the rows until one contains the event title. The wait above made sure such
        // a row exists.
        for (int i = 0; !texts(row).contains("Jazz night"); i++) {
            row = events.rowsLayout.getChildAt(i);
        }
        row.performClick();
        final EventActivity event = next(events, EventActivity.class);
        waitUntil(() -> event.eventView.getVisibility() == View.VISIBLE);
        assertEquals("Jazz night", event.eventTitle.getText().toString());

        shadowOf(event).clickMenuItem(R.id.mi_comments);
        final CommentEventActivity wall = next(event, CommentEventActivity.class);
        waitUntil(() -> wall.commentAdapter != null);
        // The first page of the wall holds ten comments.
        assertEquals(10, wall.comments.size());
        // A tap on the header, the new-comment box, opens nothing
        wall.commentList.performItemClick(wall.addCommentView, 0, 0);
        assertTrue(texts(wall.commentAdapter.getView(0, null, wall.commentList)).contains("Running late, order me a coffee"));
        assertEquals("More comments", ((TextView) wall.countView.findViewById(R.id.album_count)).getText().toString());
        // "More" brings the oldest comment, once
        wall.countView.performClick();
        waitUntil(() -> wall.comments.size() == 11);
        // Once the oldest comment is in, the "More" row stops being clickable.
        assertFalse(wall.countView.isClickable());

        wall.commentField.performClick();
        answerEditor(wall, "On my way");
        waitUntil(() -> wall.comments.size() == 12);
        // The user's own comment goes to position 0, above older ones.
        assertTrue(texts(wall.commentAdapter.getView(0, null, wall.commentList)).contains("On my way"));
        // Bruno's row opens his profile
        wall.commentAdapter.getView(1, null, wall.commentList).performClick();
        final ProfileActivity bruno = next(wall, ProfileActivity.class);
        waitUntil(() -> bruno.nameView.getText().toString().equals("Bruno Gil"));
    }
}
