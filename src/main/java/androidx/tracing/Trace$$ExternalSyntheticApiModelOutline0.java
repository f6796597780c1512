/*
 * Static helpers that each build one Android platform object or make one platform call. This keeps
 * references to newer framework classes in this one class: the ad-services measurement and topics
 * builders, JobInfo content-URI triggers and bitmap color spaces. The methods keep no state and do
 * not call one another, so callers may use them in any order, and every argument is passed through
 * unchanged.
 */
package androidx.tracing;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ DeletionRequest.Builder createDeletionRequestBuilder() {
        return new DeletionRequest.Builder();
    }

    public static /* synthetic */ WebSourceParams.Builder createWebSourceParamsBuilder(Uri uri) {
        return new WebSourceParams.Builder(uri);
    }

    /**
     * The list holds the per-source parameter objects built from createWebSourceParamsBuilder, and
     * the URI is the top origin; both reach the platform builder as given, so any validation of
     * them happens there.
     */
    public static /* synthetic */ WebSourceRegistrationRequest.Builder createWebSourceRegistrationRequestBuilder(List list, Uri uri) {
        return new WebSourceRegistrationRequest.Builder(list, uri);
    }

    public static /* synthetic */ WebTriggerParams.Builder createWebTriggerParamsBuilder(Uri uri) {
        return new WebTriggerParams.Builder(uri);
    }

    public static /* synthetic */ WebTriggerRegistrationRequest.Builder createWebTriggerRegistrationRequestBuilder(List list, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(list, uri);
    }

    public static /* synthetic */ GetTopicsRequest.Builder createGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * The flags go to the platform unchanged; for example, FLAG_NOTIFY_FOR_DESCENDANTS also
     * triggers the job on changes below the URI, while 0 watches only that exact URI.
     */
    public static /* synthetic */ JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static /* synthetic */ void doNothing() {
    }

    /**
     * Only sets the field; the color space takes effect once these options are passed to a
     * BitmapFactory decode call.
     */
    public static /* synthetic */ void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static /* synthetic */ void saveAttributeDataForStyleable(ViewPager2 viewPager2, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static /* synthetic */ void doNothingOne() {
    }

    public static /* synthetic */ void doNothingTwo() {
    }

    public static /* synthetic */ void doNothingThree() {
    }

    public static /* synthetic */ void doNothingFour() {
    }
}
