/*
 * Static helpers for UI code: string and builder concatenation, Bundle building and navigation,
 * view model lookups through the hosting activity, view inflation, resource lookups and logging.
 * Many of them pass a value through a Kotlin Intrinsics null check, where a str argument supplies
 * the name used in the exception message. The class holds no state, and each method works only on
 * its arguments. Methods that take a StringBuilder change it in place, and those that return a
 * String return the builder's whole content, including anything appended earlier.
 */
package app.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

import com.brirafen.app.data.model.ApiResponse;
import com.brirafen.app.ui.home.HomeFragment;
import com.brirafen.app.ui.home.ViewProfileFragment;
import com.brirafen.app.ui.subscriptions.SubscriptionFragment;
import com.brirafen.app.ui.subscriptions.PlusSubscriptionFragment;
import com.brirafen.app.ui.subscriptions.PremiumSubscriptionFragment;
import com.brirafen.app.ui.subscriptions.SelectSubscriptionFragment;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import androidx.camera.core.CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.analytics.UiUtils;
import app.ui.dialogs.GenericBottomDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

public class UiHelpers {
    /**
     * Reading lazy.getValue() runs the lazy initializer on first access. The value must be a
     * ViewModelStoreOwner or the cast throws ClassCastException.
     */
    public static ViewModelStore lazyViewModelStore(Lazy lazy, String str) {
        ViewModelStore store = ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(store, str);
        return store;
    }


    /**
     * Puts an int under key str and a string under key str2. If both keys are equal, the string
     * replaces the int.
     */
    public static Bundle bundleOfIntAndString(String str, int i, String str2, String str3) {
        Bundle bundle = new Bundle();
        bundle.putInt(str, i);
        bundle.putString(str2, str3);
        return bundle;
    }

    /**
     * Returns all of the builder's content, not only the class name, so text appended earlier
     * stays in front.
     */
    public static String appendClassName(Class cls, StringBuilder sb) {
        sb.append(cls.getName());
        return sb.toString();
    }

    /**
     * Completes the caller's future exceptionally with a camera cancellation that carries str as
     * its message, so anyone waiting sees that exception instead of a value.
     */
    public static void postErrorMessage(String str, CallbackToFutureAdapter.Completer errorSink) {
        errorSink.setException(new CameraControl.OperationCanceledException(str));
    }

    /**
     * Writes the simple name twice around str and then str2. For String.class with "(" and ")", an
     * empty builder becomes "String(String)".
     */
    public static String appendClassSimpleNames(Class cls, StringBuilder sb, String str, String str2) {
        sb.append(cls.getSimpleName());
        sb.append(str);
        sb.append(cls.getSimpleName());
        sb.append(str2);
        return sb.toString();
    }
    /**
     * Wraps one string argument in a fresh Bundle and navigates to destination or action id i.
     */
    public static void navigateWithStringArg(String str, String str2, NavController navController, int i, NavOptions navOptions) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        navController.navigate(i, bundle, navOptions);
    }

    public static String concatWithInt(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    /**
     * Each pair is a value followed by its parameter name. The first null value throws
     * NullPointerException, and the pairs after it are not checked.
     */
    public static void requireNotNullPairs(String str, String str2, String str3, String str4, String str5, String str6) {
        Intrinsics.checkNotNullParameter(str, str2);
        Intrinsics.checkNotNullParameter(str3, str4);
        Intrinsics.checkNotNullParameter(str5, str6);
    }

    public static String concatStringInt(String str, int i) {
        return str + i;
    }

    public static void navigateWithBooleanArg(String str, boolean z, NavController navController, int i, NavOptions navOptions) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(str, z);
        navController.navigate(i, bundle, navOptions);
    }

    public static String concatThree(String str, int i, String str2) {
        return str + i + str2;
    }

    /**
     * Appends in argument order, and a null string appends the text "null".
     */
    public static void appendAll(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    public static String concatFour(String str, int i, String str2, int i2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    /**
     * Throws when bundle is null, with str as the name in the message. The class loader of cls is
     * set before the lookup so that values read from a parcelled bundle are resolved with it.
     */
    public static boolean bundleContainsKey(Bundle bundle, String str, Class cls, String str2) {
        Intrinsics.checkNotNullParameter(bundle, str);
        bundle.setClassLoader(cls.getClassLoader());
        return bundle.containsKey(str2);
    }

    public static String concatFourPlain(String str, int i, String str2, int i2) {
        return str + i + str2 + i2;
    }

    public static Bundle bundleOfString(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        return bundle;
    }

    /**
     * Int arithmetic wraps on overflow. For example, "a" hashes to 97, so with i 3 and i2 31 the
     * result is (97+3)*31 = 3100.
     */
    public static int hashCombine(String str, int i, int i2) {
        return (str.hashCode() + i) * i2;
    }

    public static String concatFive(String str, int i, String str2, int i2, String str3) {
        return str + i + str2 + i2 + str3;
    }

    public static String concatLong(String str, long j) {
        return str + j;
    }

    public static String concatUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatObject(String str, Object obj) {
        return (str + obj).toString();
    }

    public static String concatBuilder(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }
    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    public static String concatBuilderThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }
    public static String concatThreeStrings(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String concatFiveStrings(String str, String str2, String str3, String str4, String str5) {
        return str + str2 + str3 + str4 + str5;
    }

    /**
     * Same as hashCombine but uses the list's content-based hash, so equal lists give equal
     * results.
     */
    public static int listHashCombine(List list, int i, int i2) {
        return (list.hashCode() + i) * i2;
    }
    public static String concatType(String str, Type type) {
        return str + type;
    }

    public static String appendIntChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }



    public static String appendIntString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendFragment(StringBuilder sb, Fragment fragment, String str) {
        sb.append(fragment);
        sb.append(str);
        return sb.toString();
    }

    public static String appendStringChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }



    public static String appendTwoStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Shifts value by start, scales it, then offsets by end. For example, value 5, start 2, scale
     * 0.5 and end 10 give 3*0.5+10 = 11.5.
     */
    public static float lerpScaled(float value, float start, float scale, float end) {
        return (value - start) * scale + end;
    }


    public static String appendThreeStrings(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    /**
     * Multiplies before the integer division, so less is lost to truncation: 7, 3, 2, 1 gives 21/2
     * = 10, plus 1 = 11. The product can overflow int, and a divisor of 0 throws
     * ArithmeticException.
     */
    public static int scaleAndOffset(int value, int scale, int divisor, int offset) {
        return value * scale / divisor + offset;
    }

    public static String appendListChar(StringBuilder sb, List list, char c) {
        sb.append(list);
        sb.append(c);
        return sb.toString();
    }

    /**
     * With z true the view is attached to viewGroup, and the returned view is viewGroup itself
     * rather than the inflated root.
     */
    public static View inflateView(Context context, int it, ViewGroup viewGroup, boolean z, String str) {
        View inflate = LayoutInflater.from(context).inflate(it, viewGroup, z);
        Intrinsics.checkNotNullExpressionValue(inflate, str);
        return inflate;
    }

    public static String appendBoolChar(StringBuilder sb, boolean z, char c) {
        sb.append(z);
        sb.append(c);
        return sb.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String str) {
        sb.append(parser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    /**
     * Gives the same epoch milliseconds as System.currentTimeMillis, read through a new Date.
     */
    public static long currentTimeMillis() {
    return new Date().getTime();
}

/**
 * Returns the hosting activity's factory, not the fragment's own. requireActivity throws
 * IllegalStateException when the fragment is not attached.
 */
public static ViewModelProvider.Factory defaultViewModelFactory(Fragment fragment, String str) {
    ViewModelProvider.Factory defaultViewModelProviderFactory = fragment.requireActivity().getDefaultViewModelProviderFactory();
    Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, str);
    return defaultViewModelProviderFactory;
}

/**
 * Arrays.copyOf keeps the first i arguments and pads with nulls when i exceeds the array length,
 * so extra format specifiers print "null". A negative i throws.
 */
public static String formatArgs(Object[] objArr, int i, String str, String str2) {
    String format = String.format(str, Arrays.copyOf(objArr, i));
    Intrinsics.checkNotNullExpressionValue(format, str2);
    return format;
}
/**
 * Uses the activity's store, so view models taken from it are shared by every fragment of that
 * activity and outlive this fragment.
 */
public static ViewModelStore viewModelStore(Fragment fragment, String str) {
    ViewModelStore viewModelStore = fragment.requireActivity().getViewModelStore();
    Intrinsics.checkNotNullExpressionValue(viewModelStore, str);
    return viewModelStore;
}
public static StringBuilder newStringBuilder(String s) {
    return new StringBuilder(s);
}

public static StringBuilder newBuilderWith(String s) {
    return new StringBuilder().append(s);
}

public static StringBuilder newBuilderWithIntAndString(String s, int i, String s2) {
    return new StringBuilder().append(s).append(i).append(s2);
}

/**
 * Like defaultViewModelFactory, this reads the activity's extras and needs an attached fragment.
 */
public static CreationExtras defaultCreationExtras(Fragment fragment, String str) {
    CreationExtras defaultViewModelCreationExtras = fragment.requireActivity().getDefaultViewModelCreationExtras();
    Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, str);
    return defaultViewModelCreationExtras;
}

public static StringBuilder newBuilderWithFive(String s, int i, String s2, int i2, String s3) {
    return new StringBuilder().append(s).append(i).append(s2).append(i2).append(s3);
}


public static StringBuilder newBuilderTwo(String s, String s2) {
    return new StringBuilder().append(s).append(s2);
}

public static StringBuilder newBuilderThree(String s, String s2, String s3) {
    return new StringBuilder().append(s).append(s2).append(s3);
}
/**
 * Copies first, so later changes to hashMap do not show in the result. Any write to the returned
 * map throws UnsupportedOperationException.
 */
public static Map unmodifiableCopy(HashMap hashMap) {
    return Collections.unmodifiableMap(new HashMap(hashMap));
}

/**
 * Divides first, so the remainder is dropped before scaling: 7, 2, 3, 1 gives 3*3+1 = 10, where
 * the order in scaleAndOffset would give 7*3/2+1 = 11. An i2 of zero throws.
 */
public static int divideMultiplyAdd(int i, int i2, int i3, int i4) {
    return (i / i2) * i3 + i4;
}

/**
 * Only the first view is null-checked, under the name str. The message from error's error response
 * is shown on the second view through UiUtils.showMessage.
 */
public static void showErrorSnackbar(View relativeLayout, String str, ApiResponse.Error error, Context context, View relativeLayout2) {
    Intrinsics.checkNotNullExpressionValue(relativeLayout, str);
    UiUtils.showMessage(context, relativeLayout2, error.getErrorResponse().getMessage());
}

public static void showErrorSnackbarConstraint(View constraintLayout, String str, ApiResponse.Error error, Context context, View constraintLayout2) {
    Intrinsics.checkNotNullExpressionValue(constraintLayout, str);
    UiUtils.showMessage(context, constraintLayout2, error.getErrorResponse().getMessage());
}
/**
 * The settings task is started but not awaited before fetchAndActivate. Only the
 * fetch-and-activate task is returned, so callers observe that completion alone.
 */
public static Task callAndGetTask(FirebaseRemoteConfig firebaseRemoteConfig, FirebaseRemoteConfigSettings returnedValue, Executor executor) {
    firebaseRemoteConfig.setConfigSettingsAsync(returnedValue);
    return firebaseRemoteConfig.fetchAndActivate();
}

/**
 * Passes an empty Bundle rather than null as the arguments.
 */
public static void navigateWithoutArgs(NavController navController, int i, NavOptions navOptions) {
    navController.navigate(i, new Bundle(), navOptions);
}
/**
 * All four check*Subscription helpers share this shape. Each null-checks the fragment under
 * parameter name str and view under expression name str2, lets UiUtils.updateView act on view2,
 * and returns i boxed.
 */
public static Integer checkBuySubscription(SubscriptionFragment buySubscriptionFragment, String str, View view, String str2, View view2, int i) {
    Intrinsics.checkNotNullParameter(buySubscriptionFragment, str);
    Intrinsics.checkNotNullExpressionValue(view, str2);
    UiUtils.updateView(view2);
    return i;
}
/**
 * Sets only the action, with no component, data or extras.
 */
public static Intent newActionIntent(String str) {
    Intent intent = new Intent();
    intent.setAction(str);
    return intent;
}
public static Integer checkPlusSubscription(PlusSubscriptionFragment plusSubscriptionFragment, String str, View view, String str2, View view2, int i) {
    Intrinsics.checkNotNullParameter(plusSubscriptionFragment, str);
    Intrinsics.checkNotNullExpressionValue(view, str2);
    UiUtils.updateView(view2);
    return i;
}
/**
 * Builds a URI from scheme str, the activity's package name as the scheme-specific part, and
 * fragment str2, where null leaves no fragment. requireActivity throws if the dialog is detached.
 */
public static void setPackageUri(GenericBottomDialog it, String str, String str2, Intent intent) {
    intent.setData(Uri.fromParts(str, it.requireActivity().getPackageName(), str2));
}
public static Integer checkPremiumSubscription(PremiumSubscriptionFragment premiumSubscriptionFragment, String str, View view, String str2, View view2, int i) {
    Intrinsics.checkNotNullParameter(premiumSubscriptionFragment, str);
    Intrinsics.checkNotNullExpressionValue(view, str2);
    UiUtils.updateView(view2);
    return i;
}
/**
 * Resolves drawable id it2 with the fragment's context, which requires an attached fragment.
 */
public static void setDrawableFromRes(HomeFragment it,int it2, ImageView imageView) {
    imageView.setImageDrawable(ContextCompat.getDrawable(it.requireContext(), it2));
}
public static Integer checkSelectSubscription(SelectSubscriptionFragment selectSubscriptionFragment, String str, View view, String str2, View view2, int i) {
    Intrinsics.checkNotNullParameter(selectSubscriptionFragment, str);
    Intrinsics.checkNotNullExpressionValue(view, str2);
    UiUtils.updateView(view2);
    return i;
}
/**
 * Resolves string resource it from the fragment's resources, null-checks it under the name str,
 * and shows it on constraintLayout.
 */
public static void showStringSnackbar(ViewProfileFragment viewProfileFragment, int it, String str, Context context, ConstraintLayout constraintLayout) {
    String string = viewProfileFragment.getResources().getString(it);
    Intrinsics.checkNotNullExpressionValue(string, str);
    UiUtils.showMessage(context, constraintLayout, string);
}
/**
 * Maps num to str and then i to str2. When i equals num, the second put replaces the first.
 * Returns the boxed i.
 */
public static Integer putTwoEntries(HashMap hashMap, Integer num, String str, int i, String str2) {
    hashMap.put(num, str);
    Integer num2 = i;
    hashMap.put(num2, str2);
    return num2;
}

/**
 * Looks up colour id it through the fragment's resources, which throws if the fragment is not
 * attached.
 */
public static void setTextColorFromRes(PremiumSubscriptionFragment premiumSubscriptionFragment, int it, TextView textView) {
    textView.setTextColor(premiumSubscriptionFragment.getResources().getColor(it));
}
/**
 * Throws NullPointerException for a null index. Otherwise num is unboxed for List.get(int), which
 * throws IndexOutOfBoundsException when out of range.
 */
public static Object listGetChecked(Integer num, List list) {
    Intrinsics.checkNotNull(num);
    return list.get(num);
}

/**
 * Reports e through UiUtils.logException, then logs under tag str. String.valueOf turns a null
 * message into the text "null".
 */
public static void logException(Exception e, String str) {
    UiUtils.logException(e);
    Log.e(str, String.valueOf(e.getMessage()));
}
/**
 * The message is appended to sb, so the caller's prefix comes first and sb keeps the added text
 * afterwards.
 */
public static void logExceptionWithBuilder(Exception e, StringBuilder sb, String str) {
    sb.append(e.getMessage());
    Log.e(str, sb.toString());
}
/**
 * i is only the initial capacity, not content. A negative value throws NegativeArraySizeException.
 */
public static String newBuilderSized(int i, String s, int i2) {
    return new StringBuilder(i).append(s).append(i2).toString();
}

/**
 * A key with no fetched or default value yields an empty string, so the result is 0 in that case
 * as well as for an empty value.
 */
public static int lengthOfValue(FirebaseRemoteConfig firebaseRemoteConfig, String str, String str2) {
    String e = firebaseRemoteConfig.getString(str);
    Intrinsics.checkNotNullExpressionValue(e, str2);
    return e.length();
}

/**
 * nextName throws IllegalStateException unless the next token is a name, and throws IOException on
 * read errors.
 */
public static String readName(JsonReader jsonReader) throws IOException {
    String nextName = jsonReader.nextName();
    nextName.hashCode();
    return nextName;
}


/**
 * The log tag is str2, and the message is str followed by i.
 */
public static void logDebug(String str, int i, String str2) {
    Log.d(str2, str + i);
}

}
