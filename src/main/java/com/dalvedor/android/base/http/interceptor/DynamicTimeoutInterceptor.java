/*
 * Raises connect, read and write timeouts for selected endpoints and leaves all other requests at
 * the client's defaults. Two static lists of URL fragments are built once from DalvedorClient base
 * URLs. Each request's full URL is matched against them by substring. A match in the first list
 * gives 60 seconds. Otherwise a match in the second list gives 80 seconds. Otherwise the chain
 * proceeds unchanged.
 */
package com.dalvedor.android.base.http.interceptor;

import com.dalvedor.android.base.http.DalvedorClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class DynamicTimeoutInterceptor implements Interceptor {
    private static final List<String> urlTimeout60List = new ArrayList<>();

    private static final List<String> urlTimeout80List = new ArrayList<>();

    static {
        // Matching uses contains, so a URL with a query string or a longer path after one of these
        // fragments still matches.
        urlTimeout60List.add(DalvedorClient.BASE_API_FXR_URL + "api/BusinessData/GetBusinessData");
        urlTimeout60List.add(DalvedorClient.BASE_API_STA_SERVICE_URL + "/FastDFS/UploadAccessoryFile");
        urlTimeout60List.add(DalvedorClient.BASE_API_CMS_URL + "api/upload/uploadFile");
        urlTimeout60List.add(DalvedorClient.BASE_API_FXR_URL + "api/BusinessData/SubmitOACallRecord");
        urlTimeout60List.add(DalvedorClient.BASE_API_FXR_URL + "api/TrainingTask/UploadTrainingRecord");

        // This fragment ends at a path prefix, so every URL under live/ on that base gets the
        // longer timeouts.
        urlTimeout80List.add(DalvedorClient.BASE_API_LIVE_URL + "live/");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();

        boolean timeout60 = false;
        // Stops at the first matching fragment, since only a yes or no result is needed.
        for (String timeoutUrl : urlTimeout60List) {
            if (url.contains(timeoutUrl)) {
                timeout60 = true;
                break;
            }
        }

        boolean timeout80 = false;
        for (String timeoutUrl : urlTimeout80List) {
            if (url.contains(timeoutUrl)) {
                timeout80 = true;
                break;
            }
        }

        // The 60-second branch is checked first, so a URL matching both lists gets 60 seconds. The
        // with* calls return a chain that applies the new timeouts only to this request, not to
        // the whole client.
        return timeout60
                ? chain
                .withConnectTimeout(60, TimeUnit.SECONDS)
                .withReadTimeout(60, TimeUnit.SECONDS)
                .withWriteTimeout(60, TimeUnit.SECONDS)
                .proceed(request)
                :
                timeout80
                        ? chain
                        .withConnectTimeout(80, TimeUnit.SECONDS)
                        .withReadTimeout(80, TimeUnit.SECONDS)
                        .withWriteTimeout(80, TimeUnit.SECONDS)
                        .proceed(request)
                        : chain.proceed(request);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
