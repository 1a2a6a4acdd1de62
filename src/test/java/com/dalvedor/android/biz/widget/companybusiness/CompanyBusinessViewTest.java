/*
 * Checks that CompanyBusinessView shows a company's status tags as fetched from a fake backend.
 * The test signs in, requests the status through the API service on the io scheduler, and hands
 * the result to the view on the main thread through RespHandler. It then records what the view
 * draws with a Canvas subclass and compares the labels and colours in order. The main looper is
 * polled because the response is delivered there. tearDown stops the backend that each test
 * starts.
 */
package com.dalvedor.android.biz.widget.companybusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.R;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.widget.companybusiness.api.CompanyBusinessStatusApiService;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** AP-32: a company's business-status tags, fetched from the server as the store details screen does. */
@RunWith(RobolectricTestRunner.class)
public class CompanyBusinessViewTest {

    @After
    public void tearDown() {
        // Runs even when the test fails, so the next test can start its own backend.
        Host.stopBackend();
    }

    @Test
    public void tagsAreColouredByTheCompanysStatus() throws Exception {
        FakeBackend backend = Host.startBackend();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Host.signIn(screen);
        CompanyBusinessView view = new CompanyBusinessView(screen);
        screen.setContentView(view);
        // One-element arrays let the anonymous handler write results that the wait loop below
        // reads.
        String[] failure = new String[1];
        boolean[] shown = new boolean[1];
        CompanyBusinessStatusApiService.Companion.getInstance(screen)
                .getCompanyBusinessStatus("3b0f6a52-1c7e-4d2a-8f61-5a9e0c7b2d11")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespHandler<CompanyBusinessStatus>() {
                    @Override
                    public void onSuccess(CompanyBusinessStatus data) {
                        view.setCompanyBusinessStatus(data);
                        shown[0] = true;
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        failure[0] = e.getMessage();
                    }
                });
        // Each pass first checks the 10-second deadline, then drains the main looper so the
        // observeOn(mainThread) delivery can run. It then sleeps 20 ms so the io thread can
        // progress, and stops once either callback has fired.
        for (long end = System.currentTimeMillis() + 10_000; !shown[0] && failure[0] == null; Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        // Comparing against null makes a failed request report its message.
        assertEquals(null, failure[0]);
        // The first recorded call to this endpoint must carry the company id as pkCompany.
        assertEquals("3b0f6a52-1c7e-4d2a-8f61-5a9e0c7b2d11", backend.received("GetCompanyBusinessData").get(0).param("pkCompany"));

        // The expected colours are read from resources, so the check holds whatever values those
        // resources define.
        int gray = color(screen, R.color.color_ccc_gray), green = color(screen, R.color.color_0b8_green),
                yellow = color(screen, R.color.color_fb0_yellow), red = color(screen, R.color.color_f33_red),
                none = color(screen, R.color.color_00000000_transparent);
        // label, tag colour, dot colour; statuses of the seeded company: 1/3 1/1 0/0 2/2 1/0 0/3 2/1
        assertEquals(Arrays.asList("会员", green, green, "抖音", green, yellow, "陪跑", gray, none, "VR", yellow, red,
                "管理", green, none, "网站", gray, green, "冠名", yellow, green), drawn(view));
    }

    private static int color(Activity screen, int id) {
        return ContextCompat.getColor(screen, id);
    }

    /** What the view draws, in order: each tag's label, its background colour and its dot colour. */
    private static List<Object> drawn(CompanyBusinessView view) {
        List<Object> seen = new ArrayList<>();
        // measure(0, 0) is an UNSPECIFIED spec with size 0, so the view picks its own size. Layout
        // then applies that size, which the bitmap below needs because a zero width or height
        // makes createBitmap throw.
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            // Holds the colour of the last rounded rect, which is paired with the next label. This
            // assumes each tag's background is drawn before its text and its dot after.
            private Object background;

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // None of the overrides call super, so nothing is painted; calls are only
                // recorded.
                background = paint.getColor();
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                seen.add(text);
                seen.add(background);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                seen.add(paint.getColor());
            }
        });
        return seen;
    }
}
