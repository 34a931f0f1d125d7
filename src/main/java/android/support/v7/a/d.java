/*
 * Holds named int constants and no methods. Every field is a public static final literal, so javac
 * copies the number into any class that reads it, and a changed value reaches already compiled
 * callers only after they are rebuilt. The names come in dark and light pairs whose values differ
 * by one, dark first. Taken as a whole, the values follow neither name order nor an unbroken run.
 */
package android.support.v7.a;

public final class d {
    /**
     * 2131493065 and 2131493066 show the pairing rule: the light value is the dark value plus one.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131493065;
    public static final int abc_background_cache_hint_selector_material_light = 2131493066;
    /**
     * A name with no dark or light suffix has no partner; this one, 2131493007, is followed by the
     * three url text states at 2131493008 to 2131493010.
     */
    public static final int abc_input_method_navigation_guard = 2131493007;
    public static final int abc_primary_text_disable_only_material_dark = 2131493067;
    public static final int abc_primary_text_disable_only_material_light = 2131493068;
    public static final int abc_primary_text_material_dark = 2131493069;
    public static final int abc_primary_text_material_light = 2131493070;
    /**
     * abc_search_url_text takes 2131493071, far from its normal, pressed and selected variants at
     * 2131493008 to 2131493010, so related names cannot be assumed to sit close together
     * numerically.
     */
    public static final int abc_search_url_text = 2131493071;
    public static final int abc_search_url_text_normal = 2131493008;
    public static final int abc_search_url_text_pressed = 2131493009;
    public static final int abc_search_url_text_selected = 2131493010;
    public static final int abc_secondary_text_material_dark = 2131493072;
    public static final int abc_secondary_text_material_light = 2131493073;
    /**
     * From here the values mostly rise with name order, skipping 2131493013, 2131493016 and
     * 2131493019.
     */
    public static final int accent_material_dark = 2131493011;
    public static final int accent_material_light = 2131493012;
    public static final int background_floating_material_dark = 2131493014;
    public static final int background_floating_material_light = 2131493015;
    public static final int background_material_dark = 2131493017;
    public static final int background_material_light = 2131493018;
    public static final int bright_foreground_disabled_material_dark = 2131493020;
    public static final int bright_foreground_disabled_material_light = 2131493021;
    public static final int bright_foreground_inverse_material_dark = 2131493022;
    public static final int bright_foreground_inverse_material_light = 2131493023;
    public static final int bright_foreground_material_dark = 2131493024;
    public static final int bright_foreground_material_light = 2131493025;
    public static final int button_material_dark = 2131493026;
    public static final int button_material_light = 2131493027;
    public static final int dim_foreground_disabled_material_dark = 2131493028;
    public static final int dim_foreground_disabled_material_light = 2131493029;
    public static final int dim_foreground_material_dark = 2131493030;
    public static final int dim_foreground_material_light = 2131493031;
    public static final int highlighted_text_material_dark = 2131493032;
    public static final int highlighted_text_material_light = 2131493033;
    public static final int hint_foreground_material_dark = 2131493034;
    public static final int hint_foreground_material_light = 2131493035;
    public static final int link_text_material_dark = 2131493036;
    public static final int link_text_material_light = 2131493037;
    /**
     * The five material_ names run 2131493038 to 2131493042 without pairs; no name here uses
     * 2131493043 to 2131493045.
     */
    public static final int material_blue_grey_800 = 2131493038;
    public static final int material_blue_grey_900 = 2131493039;
    public static final int material_blue_grey_950 = 2131493040;
    public static final int material_deep_teal_200 = 2131493041;
    public static final int material_deep_teal_500 = 2131493042;
    public static final int primary_dark_material_dark = 2131493046;
    public static final int primary_dark_material_light = 2131493047;
    public static final int primary_material_dark = 2131493048;
    public static final int primary_material_light = 2131493049;
    public static final int primary_text_default_material_dark = 2131493050;
    public static final int primary_text_default_material_light = 2131493051;
    public static final int primary_text_disabled_material_dark = 2131493052;
    public static final int primary_text_disabled_material_light = 2131493053;
    public static final int ripple_material_dark = 2131493054;
    public static final int ripple_material_light = 2131493055;
    public static final int secondary_text_default_material_dark = 2131493056;
    public static final int secondary_text_default_material_light = 2131493057;
    public static final int secondary_text_disabled_material_dark = 2131493058;
    public static final int secondary_text_disabled_material_light = 2131493059;
    public static final int switch_thumb_disabled_material_dark = 2131493060;
    public static final int switch_thumb_disabled_material_light = 2131493061;
    /**
     * switch_thumb_material_dark and _light, at 2131493074 and 2131493075, hold the highest
     * values, above the normal variants listed after them at 2131493062 and 2131493063; no name
     * uses 2131493064.
     */
    public static final int switch_thumb_material_dark = 2131493074;
    public static final int switch_thumb_material_light = 2131493075;
    public static final int switch_thumb_normal_material_dark = 2131493062;
    public static final int switch_thumb_normal_material_light = 2131493063;
}
