/*
 * Maps Android resource names to fixed int values in thirteen nested classes, one per resource
 * kind; callers read a field and pass its number to an API that expects that kind. Twelve classes
 * hold resource handles, while styleable holds small positions inside attribute groups whose
 * entries line up with handles in attr. Each field is a static final int with a literal
 * initializer, so it is a compile-time constant: it can be a switch case label or an annotation
 * argument, and its number is copied into each reading class when that class compiles, so a
 * changed number reaches readers only after a rebuild.
 */
package ixsarex.com.scratchcard;

/**
 * The outer class holds only nested classes. Each nested class is its own namespace, so one name
 * can appear in several of them with unrelated numbers: colorAccent is 2130772193 in attr and
 * 2131623959 in color, and zxing_possible_result_points shows up in attr, color, id_2 and
 * styleable with four different values.
 */
public final class R2 {

    /**
     * Twenty-four animation handles. Their values run without a gap from 2131034112 (abc_fade_in)
     * to 2131034135 (v_fragment_pop_exit), and each is one higher than the field declared above
     * it. Declaration order and numeric order agree here, as they also do in array and layout, but
     * not in the other nested classes that hold handles.
     */
    public static final class anim {
        @android.support.annotation.AnimRes
        public static final int abc_fade_in = 2131034112;
        @android.support.annotation.AnimRes
        public static final int abc_fade_out = 2131034113;
        @android.support.annotation.AnimRes
        public static final int abc_grow_fade_in_from_bottom = 2131034114;
        @android.support.annotation.AnimRes
        public static final int abc_popup_enter = 2131034115;
        @android.support.annotation.AnimRes
        public static final int abc_popup_exit = 2131034116;
        @android.support.annotation.AnimRes
        public static final int abc_shrink_fade_out_from_bottom = 2131034117;
        @android.support.annotation.AnimRes
        public static final int abc_slide_in_bottom = 2131034118;
        @android.support.annotation.AnimRes
        public static final int abc_slide_in_top = 2131034119;
        @android.support.annotation.AnimRes
        public static final int abc_slide_out_bottom = 2131034120;
        @android.support.annotation.AnimRes
        public static final int abc_slide_out_top = 2131034121;
        @android.support.annotation.AnimRes
        public static final int design_fab_in = 2131034122;
        @android.support.annotation.AnimRes
        public static final int design_fab_out = 2131034123;
        @android.support.annotation.AnimRes
        public static final int design_snackbar_in = 2131034124;
        @android.support.annotation.AnimRes
        public static final int design_snackbar_out = 2131034125;
        /**
         * The h_fragment and v_fragment sets each have four handles named enter, exit, pop_enter
         * and pop_exit. The h_ set runs 2131034126 to 2131034129 and the v_ set runs 2131034132 to
         * 2131034135. no_anim (2131034130) and pop_exit_no_anim (2131034131) sit between the two
         * sets, so the sets are not adjacent in value.
         */
        @android.support.annotation.AnimRes
        public static final int h_fragment_enter = 2131034126;
        @android.support.annotation.AnimRes
        public static final int h_fragment_exit = 2131034127;
        @android.support.annotation.AnimRes
        public static final int h_fragment_pop_enter = 2131034128;
        @android.support.annotation.AnimRes
        public static final int h_fragment_pop_exit = 2131034129;
        /**
         * no_anim and pop_exit_no_anim are two separate handles, one apart in value. Code that
         * selects one of them by name never reaches the other.
         */
        @android.support.annotation.AnimRes
        public static final int no_anim = 2131034130;
        @android.support.annotation.AnimRes
        public static final int pop_exit_no_anim = 2131034131;
        @android.support.annotation.AnimRes
        public static final int v_fragment_enter = 2131034132;
        @android.support.annotation.AnimRes
        public static final int v_fragment_exit = 2131034133;
        @android.support.annotation.AnimRes
        public static final int v_fragment_pop_enter = 2131034134;
        @android.support.annotation.AnimRes
        public static final int v_fragment_pop_exit = 2131034135;
    }

    /**
     * Four array handles, 2131296256 through 2131296259, in declaration order. Each one identifies
     * a single array. Nothing in these numbers records an array's length or element type.
     */
    public static final class array {
        /**
         * currency_unit, currency_unit_symbols and currency_unit_symbols2 hold 2131296256,
         * 2131296257 and 2131296258. They share a prefix but are three distinct handles, and
         * nothing here ties the entries of one array to the entries of another.
         */
        @android.support.annotation.ArrayRes
        public static final int currency_unit = 2131296256;
        @android.support.annotation.ArrayRes
        public static final int currency_unit_symbols = 2131296257;
        @android.support.annotation.ArrayRes
        public static final int currency_unit_symbols2 = 2131296258;
        @android.support.annotation.ArrayRes
        public static final int pay_method_array = 2131296259;
    }

    /**
     * Handles for attributes that layouts, styles and themes can set. The names are declared
     * alphabetically, but the values are not in that order. The lowest value is drawerArrowStyle
     * at 2130771968 and the highest is zxing_scanner_layout at 2130772252. Every styleable group
     * further down uses a subset of these attributes, and within a group the positions follow
     * ascending value here.
     */
    public static final class attr {
        /**
         * An attribute handle names the attribute itself, not a value for it. The value comes from
         * resolving the handle against a theme or a styled attribute set, so the same handle can
         * give different results under different themes.
         */
        @android.support.annotation.AttrRes
        public static final int actionBarDivider = 2130772133;
        @android.support.annotation.AttrRes
        public static final int actionBarItemBackground = 2130772134;
        @android.support.annotation.AttrRes
        public static final int actionBarPopupTheme = 2130772127;
        @android.support.annotation.AttrRes
        public static final int actionBarSize = 2130772132;
        @android.support.annotation.AttrRes
        public static final int actionBarSplitStyle = 2130772129;
        @android.support.annotation.AttrRes
        public static final int actionBarStyle = 2130772128;
        @android.support.annotation.AttrRes
        public static final int actionBarTabBarStyle = 2130772123;
        @android.support.annotation.AttrRes
        public static final int actionBarTabStyle = 2130772122;
        @android.support.annotation.AttrRes
        public static final int actionBarTabTextStyle = 2130772124;
        @android.support.annotation.AttrRes
        public static final int actionBarTheme = 2130772130;
        @android.support.annotation.AttrRes
        public static final int actionBarWidgetTheme = 2130772131;
        @android.support.annotation.AttrRes
        public static final int actionButtonStyle = 2130772159;
        @android.support.annotation.AttrRes
        public static final int actionDropDownStyle = 2130772155;
        @android.support.annotation.AttrRes
        public static final int actionLayout = 2130772057;
        @android.support.annotation.AttrRes
        public static final int actionMenuTextAppearance = 2130772135;
        @android.support.annotation.AttrRes
        public static final int actionMenuTextColor = 2130772136;
        @android.support.annotation.AttrRes
        public static final int actionModeBackground = 2130772139;
        @android.support.annotation.AttrRes
        public static final int actionModeCloseButtonStyle = 2130772138;
        @android.support.annotation.AttrRes
        public static final int actionModeCloseDrawable = 2130772141;
        @android.support.annotation.AttrRes
        public static final int actionModeCopyDrawable = 2130772143;
        @android.support.annotation.AttrRes
        public static final int actionModeCutDrawable = 2130772142;
        @android.support.annotation.AttrRes
        public static final int actionModeFindDrawable = 2130772147;
        @android.support.annotation.AttrRes
        public static final int actionModePasteDrawable = 2130772144;
        @android.support.annotation.AttrRes
        public static final int actionModePopupWindowStyle = 2130772149;
        @android.support.annotation.AttrRes
        public static final int actionModeSelectAllDrawable = 2130772145;
        @android.support.annotation.AttrRes
        public static final int actionModeShareDrawable = 2130772146;
        @android.support.annotation.AttrRes
        public static final int actionModeSplitBackground = 2130772140;
        @android.support.annotation.AttrRes
        public static final int actionModeStyle = 2130772137;
        @android.support.annotation.AttrRes
        public static final int actionModeWebSearchDrawable = 2130772148;
        @android.support.annotation.AttrRes
        public static final int actionOverflowButtonStyle = 2130772125;
        @android.support.annotation.AttrRes
        public static final int actionOverflowMenuStyle = 2130772126;
        @android.support.annotation.AttrRes
        public static final int actionProviderClass = 2130772059;
        @android.support.annotation.AttrRes
        public static final int actionViewClass = 2130772058;
        @android.support.annotation.AttrRes
        public static final int activityChooserViewStyle = 2130772167;
        @android.support.annotation.AttrRes
        public static final int alertDialogButtonGroupStyle = 2130772201;
        @android.support.annotation.AttrRes
        public static final int alertDialogCenterButtons = 2130772202;
        @android.support.annotation.AttrRes
        public static final int alertDialogStyle = 2130772200;
        @android.support.annotation.AttrRes
        public static final int alertDialogTheme = 2130772203;
        @android.support.annotation.AttrRes
        public static final int arrowHeadLength = 2130772041;
        @android.support.annotation.AttrRes
        public static final int arrowShaftLength = 2130772042;
        @android.support.annotation.AttrRes
        public static final int autoCompleteTextViewStyle = 2130772208;
        /**
         * background (2130771986) is read at position 10 in the ActionBar group and at position 3
         * in the ActionMode group. The handle is the same in both places; only the position
         * depends on the group.
         */
        @android.support.annotation.AttrRes
        public static final int background = 2130771986;
        @android.support.annotation.AttrRes
        public static final int backgroundSplit = 2130771988;
        @android.support.annotation.AttrRes
        public static final int backgroundStacked = 2130771987;
        /**
         * backgroundTint (2130772236) appears twice in styleable:
         * FloatingActionButton_backgroundTint is 6 and ViewBackgroundHelper_backgroundTint is 1.
         * backgroundTintMode follows it in value at 2130772237, and in both groups it takes the
         * next position.
         */
        @android.support.annotation.AttrRes
        public static final int backgroundTint = 2130772236;
        @android.support.annotation.AttrRes
        public static final int backgroundTintMode = 2130772237;
        @android.support.annotation.AttrRes
        public static final int barLength = 2130772043;
        @android.support.annotation.AttrRes
        public static final int behavior_overlapTop = 2130772070;
        @android.support.annotation.AttrRes
        public static final int borderWidth = 2130772048;
        @android.support.annotation.AttrRes
        public static final int borderlessButtonStyle = 2130772164;
        @android.support.annotation.AttrRes
        public static final int buttonBarButtonStyle = 2130772161;
        @android.support.annotation.AttrRes
        public static final int buttonBarNegativeButtonStyle = 2130772206;
        @android.support.annotation.AttrRes
        public static final int buttonBarNeutralButtonStyle = 2130772207;
        @android.support.annotation.AttrRes
        public static final int buttonBarPositiveButtonStyle = 2130772205;
        @android.support.annotation.AttrRes
        public static final int buttonBarStyle = 2130772160;
        @android.support.annotation.AttrRes
        public static final int buttonPanelSideLayout = 2130772005;
        @android.support.annotation.AttrRes
        public static final int buttonStyle = 2130772209;
        @android.support.annotation.AttrRes
        public static final int buttonStyleSmall = 2130772210;
        @android.support.annotation.AttrRes
        public static final int buttonTint = 2130772029;
        @android.support.annotation.AttrRes
        public static final int buttonTintMode = 2130772030;
        @android.support.annotation.AttrRes
        public static final int checkboxStyle = 2130772211;
        @android.support.annotation.AttrRes
        public static final int checkedTextViewStyle = 2130772212;
        @android.support.annotation.AttrRes
        public static final int closeIcon = 2130772075;
        @android.support.annotation.AttrRes
        public static final int closeItemLayout = 2130772002;
        @android.support.annotation.AttrRes
        public static final int collapseContentDescription = 2130772227;
        @android.support.annotation.AttrRes
        public static final int collapseIcon = 2130772226;
        @android.support.annotation.AttrRes
        public static final int collapsedTitleGravity = 2130772026;
        @android.support.annotation.AttrRes
        public static final int collapsedTitleTextAppearance = 2130772022;
        /**
         * This attribute handle is distinct from the nested class color below. Its value,
         * 2130772037, is the lowest among the DrawerArrowToggle attributes, which is why
         * DrawerArrowToggle_color is position 0.
         */
        @android.support.annotation.AttrRes
        public static final int color = 2130772037;
        /**
         * attr.colorAccent (2130772193) and color.colorAccent (2131623959) share a name but differ
         * in kind and in value. The annotations keep lint able to tell them apart. In the Theme
         * group this attribute sits at position 83.
         */
        @android.support.annotation.AttrRes
        public static final int colorAccent = 2130772193;
        @android.support.annotation.AttrRes
        public static final int colorButtonNormal = 2130772197;
        @android.support.annotation.AttrRes
        public static final int colorControlActivated = 2130772195;
        @android.support.annotation.AttrRes
        public static final int colorControlHighlight = 2130772196;
        @android.support.annotation.AttrRes
        public static final int colorControlNormal = 2130772194;
        @android.support.annotation.AttrRes
        public static final int colorPrimary = 2130772191;
        @android.support.annotation.AttrRes
        public static final int colorPrimaryDark = 2130772192;
        @android.support.annotation.AttrRes
        public static final int colorSwitchThumbNormal = 2130772198;
        @android.support.annotation.AttrRes
        public static final int commitIcon = 2130772080;
        /**
         * This block shows declaration order and value order disagreeing. contentInsetEnd,
         * contentInsetLeft, contentInsetRight and contentInsetStart are declared in that order but
         * hold 2130771997, 2130771998, 2130771999 and 2130771996. The ActionBar group therefore
         * places Start at 20 and End, Left and Right at 21, 22 and 23, and the Toolbar group does
         * the same at 5 through 8.
         */
        @android.support.annotation.AttrRes
        public static final int contentInsetEnd = 2130771997;
        @android.support.annotation.AttrRes
        public static final int contentInsetLeft = 2130771998;
        @android.support.annotation.AttrRes
        public static final int contentInsetRight = 2130771999;
        @android.support.annotation.AttrRes
        public static final int contentInsetStart = 2130771996;
        @android.support.annotation.AttrRes
        public static final int contentScrim = 2130772023;
        @android.support.annotation.AttrRes
        public static final int controlBackground = 2130772199;
        @android.support.annotation.AttrRes
        public static final int customNavigationLayout = 2130771989;
        @android.support.annotation.AttrRes
        public static final int defaultQueryHint = 2130772074;
        @android.support.annotation.AttrRes
        public static final int dialogPreferredPadding = 2130772153;
        @android.support.annotation.AttrRes
        public static final int dialogTheme = 2130772152;
        @android.support.annotation.AttrRes
        public static final int displayOptions = 2130771979;
        /**
         * divider (2130771985) is position 9 in ActionBar and position 5 in LinearLayoutCompat. In
         * the latter group the five platform entries at positions 0 to 4 come before it.
         */
        @android.support.annotation.AttrRes
        public static final int divider = 2130771985;
        @android.support.annotation.AttrRes
        public static final int dividerHorizontal = 2130772166;
        @android.support.annotation.AttrRes
        public static final int dividerPadding = 2130772055;
        @android.support.annotation.AttrRes
        public static final int dividerVertical = 2130772165;
        @android.support.annotation.AttrRes
        public static final int drawableSize = 2130772039;
        @android.support.annotation.AttrRes
        public static final int drawerArrowStyle = 2130771968;
        @android.support.annotation.AttrRes
        public static final int dropDownListViewStyle = 2130772183;
        @android.support.annotation.AttrRes
        public static final int dropdownListPreferredItemHeight = 2130772156;
        @android.support.annotation.AttrRes
        public static final int editTextBackground = 2130772173;
        @android.support.annotation.AttrRes
        public static final int editTextColor = 2130772172;
        @android.support.annotation.AttrRes
        public static final int editTextStyle = 2130772213;
        /**
         * elevation (2130772000) belongs to five groups at different positions. It is 24 in
         * ActionBar, 1 in AppBarLayout, FloatingActionButton and SnackbarLayout, and 3 in
         * NavigationView. Reading it from a TypedArray means using the position of the group that
         * array was built from.
         */
        @android.support.annotation.AttrRes
        public static final int elevation = 2130772000;
        @android.support.annotation.AttrRes
        public static final int errorEnabled = 2130772109;
        @android.support.annotation.AttrRes
        public static final int errorTextAppearance = 2130772110;
        @android.support.annotation.AttrRes
        public static final int expandActivityOverflowButtonDrawable = 2130772004;
        @android.support.annotation.AttrRes
        public static final int expanded = 2130772010;
        @android.support.annotation.AttrRes
        public static final int expandedTitleGravity = 2130772027;
        @android.support.annotation.AttrRes
        public static final int expandedTitleMargin = 2130772016;
        @android.support.annotation.AttrRes
        public static final int expandedTitleMarginBottom = 2130772020;
        @android.support.annotation.AttrRes
        public static final int expandedTitleMarginEnd = 2130772019;
        @android.support.annotation.AttrRes
        public static final int expandedTitleMarginStart = 2130772017;
        @android.support.annotation.AttrRes
        public static final int expandedTitleMarginTop = 2130772018;
        @android.support.annotation.AttrRes
        public static final int expandedTitleTextAppearance = 2130772021;
        @android.support.annotation.AttrRes
        public static final int fabSize = 2130772046;
        @android.support.annotation.AttrRes
        public static final int gapBetweenBars = 2130772040;
        @android.support.annotation.AttrRes
        public static final int goIcon = 2130772076;
        @android.support.annotation.AttrRes
        public static final int headerLayout = 2130772066;
        /**
         * height is 2130771969, below every other attribute in the ActionBar and ActionMode
         * groups. It therefore holds position 0 in both: ActionBar_height and ActionMode_height
         * are each 0.
         */
        @android.support.annotation.AttrRes
        public static final int height = 2130771969;
        @android.support.annotation.AttrRes
        public static final int hideOnContentScroll = 2130771995;
        @android.support.annotation.AttrRes
        public static final int hintAnimationEnabled = 2130772111;
        @android.support.annotation.AttrRes
        public static final int hintTextAppearance = 2130772108;
        /**
         * homeAsUpIndicator (2130772158) is the highest-valued attribute in the ActionBar group,
         * so it takes that group's last position, 26. In the Theme group it is position 48.
         */
        @android.support.annotation.AttrRes
        public static final int homeAsUpIndicator = 2130772158;
        @android.support.annotation.AttrRes
        public static final int homeLayout = 2130771990;
        /**
         * attr.icon (2130771983) and id_2.icon (2131689550) are different kinds of handle that
         * share a name. ActionBar_icon, position 7, refers to this attribute.
         */
        @android.support.annotation.AttrRes
        public static final int icon = 2130771983;
        @android.support.annotation.AttrRes
        public static final int iconifiedByDefault = 2130772072;
        @android.support.annotation.AttrRes
        public static final int indeterminateProgressStyle = 2130771992;
        @android.support.annotation.AttrRes
        public static final int indicatorColor = 2130771977;
        @android.support.annotation.AttrRes
        public static final int indicatorName = 2130771976;
        @android.support.annotation.AttrRes
        public static final int initialActivityCount = 2130772003;
        @android.support.annotation.AttrRes
        public static final int insetForeground = 2130772069;
        @android.support.annotation.AttrRes
        public static final int isLightTheme = 2130771970;
        /**
         * isUsePadding (2130772049) and isUseBackGround (2130772050) form the InputPwdView group.
         * The lower value takes position 0, so InputPwdView_isUsePadding is 0 and
         * InputPwdView_isUseBackGround is 1, which is the reverse of their declaration order here.
         */
        @android.support.annotation.AttrRes
        public static final int isUseBackGround = 2130772050;
        @android.support.annotation.AttrRes
        public static final int isUsePadding = 2130772049;
        @android.support.annotation.AttrRes
        public static final int itemBackground = 2130772064;
        @android.support.annotation.AttrRes
        public static final int itemIconTint = 2130772062;
        @android.support.annotation.AttrRes
        public static final int itemPadding = 2130771994;
        @android.support.annotation.AttrRes
        public static final int itemTextAppearance = 2130772065;
        @android.support.annotation.AttrRes
        public static final int itemTextColor = 2130772063;
        @android.support.annotation.AttrRes
        public static final int keylines = 2130772031;
        /**
         * attr.layout (2130772071) is unrelated to the nested class layout. It is read at position
         * 4 of the SearchView group, the first position after that group's four platform entries.
         */
        @android.support.annotation.AttrRes
        public static final int layout = 2130772071;
        @android.support.annotation.AttrRes
        public static final int layout_anchor = 2130772034;
        @android.support.annotation.AttrRes
        public static final int layout_anchorGravity = 2130772036;
        @android.support.annotation.AttrRes
        public static final int layout_behavior = 2130772033;
        @android.support.annotation.AttrRes
        public static final int layout_collapseMode = 2130772014;
        @android.support.annotation.AttrRes
        public static final int layout_collapseParallaxMultiplier = 2130772015;
        @android.support.annotation.AttrRes
        public static final int layout_keyline = 2130772035;
        @android.support.annotation.AttrRes
        public static final int layout_scrollFlags = 2130772011;
        @android.support.annotation.AttrRes
        public static final int layout_scrollInterpolator = 2130772012;
        @android.support.annotation.AttrRes
        public static final int listChoiceBackgroundIndicator = 2130772190;
        @android.support.annotation.AttrRes
        public static final int listDividerAlertDialog = 2130772154;
        @android.support.annotation.AttrRes
        public static final int listItemLayout = 2130772009;
        @android.support.annotation.AttrRes
        public static final int listLayout = 2130772006;
        @android.support.annotation.AttrRes
        public static final int listPopupWindowStyle = 2130772184;
        @android.support.annotation.AttrRes
        public static final int listPreferredItemHeight = 2130772178;
        @android.support.annotation.AttrRes
        public static final int listPreferredItemHeightLarge = 2130772180;
        @android.support.annotation.AttrRes
        public static final int listPreferredItemHeightSmall = 2130772179;
        @android.support.annotation.AttrRes
        public static final int listPreferredItemPaddingLeft = 2130772181;
        @android.support.annotation.AttrRes
        public static final int listPreferredItemPaddingRight = 2130772182;
        @android.support.annotation.AttrRes
        public static final int logo = 2130771984;
        @android.support.annotation.AttrRes
        public static final int logoDescription = 2130772230;
        @android.support.annotation.AttrRes
        public static final int maxActionInlineWidth = 2130772084;
        @android.support.annotation.AttrRes
        public static final int maxButtonHeight = 2130772225;
        @android.support.annotation.AttrRes
        public static final int maxHeight = 2130771975;
        @android.support.annotation.AttrRes
        public static final int maxWidth = 2130771973;
        @android.support.annotation.AttrRes
        public static final int measureWithLargestChild = 2130772053;
        /**
         * menu (2130772061) is NavigationView_menu, position 4. It sits after the group's three
         * platform entries and elevation, because 2130772000 is lower than 2130772061.
         */
        @android.support.annotation.AttrRes
        public static final int menu = 2130772061;
        @android.support.annotation.AttrRes
        public static final int minHeight = 2130771974;
        @android.support.annotation.AttrRes
        public static final int minWidth = 2130771972;
        @android.support.annotation.AttrRes
        public static final int multiChoiceItemLayout = 2130772007;
        @android.support.annotation.AttrRes
        public static final int navigationContentDescription = 2130772229;
        @android.support.annotation.AttrRes
        public static final int navigationIcon = 2130772228;
        @android.support.annotation.AttrRes
        public static final int navigationMode = 2130771978;
        @android.support.annotation.AttrRes
        public static final int overlapAnchor = 2130772067;
        @android.support.annotation.AttrRes
        public static final int paddingEnd = 2130772234;
        @android.support.annotation.AttrRes
        public static final int paddingStart = 2130772233;
        @android.support.annotation.AttrRes
        public static final int panelBackground = 2130772187;
        @android.support.annotation.AttrRes
        public static final int panelMenuListTheme = 2130772189;
        @android.support.annotation.AttrRes
        public static final int panelMenuListWidth = 2130772188;
        @android.support.annotation.AttrRes
        public static final int popupMenuStyle = 2130772170;
        /**
         * popupTheme (2130772001) is position 25 in ActionBar, 3 in Spinner and 9 in Toolbar.
         */
        @android.support.annotation.AttrRes
        public static final int popupTheme = 2130772001;
        @android.support.annotation.AttrRes
        public static final int popupWindowStyle = 2130772171;
        @android.support.annotation.AttrRes
        public static final int preserveIconSpacing = 2130772060;
        @android.support.annotation.AttrRes
        public static final int pressedTranslationZ = 2130772047;
        @android.support.annotation.AttrRes
        public static final int progressBarPadding = 2130771993;
        @android.support.annotation.AttrRes
        public static final int progressBarStyle = 2130771991;
        @android.support.annotation.AttrRes
        public static final int queryBackground = 2130772082;
        @android.support.annotation.AttrRes
        public static final int queryHint = 2130772073;
        @android.support.annotation.AttrRes
        public static final int radioButtonStyle = 2130772214;
        /**
         * random_keys (2130772052) and xml (2130772051) make up the KeyboardEditText group: xml is
         * position 0 and random_keys is position 1.
         */
        @android.support.annotation.AttrRes
        public static final int random_keys = 2130772052;
        @android.support.annotation.AttrRes
        public static final int ratingBarStyle = 2130772215;
        @android.support.annotation.AttrRes
        public static final int rippleColor = 2130772045;
        @android.support.annotation.AttrRes
        public static final int searchHintIcon = 2130772078;
        @android.support.annotation.AttrRes
        public static final int searchIcon = 2130772077;
        @android.support.annotation.AttrRes
        public static final int searchViewStyle = 2130772177;
        @android.support.annotation.AttrRes
        public static final int selectableItemBackground = 2130772162;
        @android.support.annotation.AttrRes
        public static final int selectableItemBackgroundBorderless = 2130772163;
        /**
         * setMode and the other five IxsarexBar attributes occupy 2130772238 through 2130772243
         * with no gap. Subtracting 2130772238 gives the styleable position. For example, setMode
         * is 2130772243 − 2130772238 = 5, and showBack is 2130772238 − 2130772238 = 0.
         */
        @android.support.annotation.AttrRes
        public static final int setMode = 2130772243;
        @android.support.annotation.AttrRes
        public static final int setPopupDrawable = 2130772242;
        @android.support.annotation.AttrRes
        public static final int setRightDrawable = 2130772241;
        @android.support.annotation.AttrRes
        public static final int setText = 2130772240;
        @android.support.annotation.AttrRes
        public static final int showAsAction = 2130772056;
        @android.support.annotation.AttrRes
        public static final int showBack = 2130772238;
        @android.support.annotation.AttrRes
        public static final int showDividers = 2130772054;
        @android.support.annotation.AttrRes
        public static final int showText = 2130772091;
        @android.support.annotation.AttrRes
        public static final int singleChoiceItemLayout = 2130772008;
        @android.support.annotation.AttrRes
        public static final int spinBars = 2130772038;
        @android.support.annotation.AttrRes
        public static final int spinnerDropDownItemStyle = 2130772157;
        @android.support.annotation.AttrRes
        public static final int spinnerStyle = 2130772216;
        @android.support.annotation.AttrRes
        public static final int splitTrack = 2130772090;
        @android.support.annotation.AttrRes
        public static final int state_above_anchor = 2130772068;
        @android.support.annotation.AttrRes
        public static final int statusBarBackground = 2130772032;
        @android.support.annotation.AttrRes
        public static final int statusBarScrim = 2130772024;
        @android.support.annotation.AttrRes
        public static final int submitBackground = 2130772083;
        @android.support.annotation.AttrRes
        public static final int subtitle = 2130771980;
        @android.support.annotation.AttrRes
        public static final int subtitleTextAppearance = 2130772219;
        @android.support.annotation.AttrRes
        public static final int subtitleTextColor = 2130772232;
        @android.support.annotation.AttrRes
        public static final int subtitleTextStyle = 2130771982;
        @android.support.annotation.AttrRes
        public static final int suggestionRowLayout = 2130772081;
        @android.support.annotation.AttrRes
        public static final int switchMinWidth = 2130772088;
        @android.support.annotation.AttrRes
        public static final int switchPadding = 2130772089;
        @android.support.annotation.AttrRes
        public static final int switchStyle = 2130772217;
        @android.support.annotation.AttrRes
        public static final int switchTextAppearance = 2130772087;
        @android.support.annotation.AttrRes
        public static final int tabBackground = 2130772095;
        @android.support.annotation.AttrRes
        public static final int tabContentStart = 2130772094;
        @android.support.annotation.AttrRes
        public static final int tabGravity = 2130772097;
        @android.support.annotation.AttrRes
        public static final int tabIndicatorColor = 2130772092;
        @android.support.annotation.AttrRes
        public static final int tabIndicatorHeight = 2130772093;
        @android.support.annotation.AttrRes
        public static final int tabMaxWidth = 2130772099;
        @android.support.annotation.AttrRes
        public static final int tabMinWidth = 2130772098;
        @android.support.annotation.AttrRes
        public static final int tabMode = 2130772096;
        @android.support.annotation.AttrRes
        public static final int tabPadding = 2130772107;
        @android.support.annotation.AttrRes
        public static final int tabPaddingBottom = 2130772106;
        @android.support.annotation.AttrRes
        public static final int tabPaddingEnd = 2130772105;
        @android.support.annotation.AttrRes
        public static final int tabPaddingStart = 2130772103;
        @android.support.annotation.AttrRes
        public static final int tabPaddingTop = 2130772104;
        @android.support.annotation.AttrRes
        public static final int tabSelectedTextColor = 2130772102;
        @android.support.annotation.AttrRes
        public static final int tabTextAppearance = 2130772100;
        @android.support.annotation.AttrRes
        public static final int tabTextColor = 2130772101;
        /**
         * textAllCaps (2130772013) is position 1 in AppCompatTextView, after one platform entry.
         * It is position 4 in TextAppearance, after four platform entries.
         */
        @android.support.annotation.AttrRes
        public static final int textAllCaps = 2130772013;
        @android.support.annotation.AttrRes
        public static final int textAppearanceLargePopupMenu = 2130772150;
        @android.support.annotation.AttrRes
        public static final int textAppearanceListItem = 2130772185;
        @android.support.annotation.AttrRes
        public static final int textAppearanceListItemSmall = 2130772186;
        @android.support.annotation.AttrRes
        public static final int textAppearanceSearchResultSubtitle = 2130772175;
        @android.support.annotation.AttrRes
        public static final int textAppearanceSearchResultTitle = 2130772174;
        @android.support.annotation.AttrRes
        public static final int textAppearanceSmallPopupMenu = 2130772151;
        @android.support.annotation.AttrRes
        public static final int textCenter = 2130772239;
        @android.support.annotation.AttrRes
        public static final int textColorAlertDialogListItem = 2130772204;
        @android.support.annotation.AttrRes
        public static final int textColorSearchUrl = 2130772176;
        /**
         * attr.theme (2130772235) is View_theme at position 4. It is unrelated to style.Theme
         * (2131427558), which is a style handle rather than an attribute.
         */
        @android.support.annotation.AttrRes
        public static final int theme = 2130772235;
        @android.support.annotation.AttrRes
        public static final int thickness = 2130772044;
        @android.support.annotation.AttrRes
        public static final int thumbTextPadding = 2130772086;
        /**
         * title (2130771971) appears in three groups: position 1 in ActionBar, 2 in Toolbar and 0
         * in CollapsingToolbarLayout. Its low value puts it ahead of every other non-platform
         * attribute in each of those groups.
         */
        @android.support.annotation.AttrRes
        public static final int title = 2130771971;
        @android.support.annotation.AttrRes
        public static final int titleEnabled = 2130772028;
        @android.support.annotation.AttrRes
        public static final int titleMarginBottom = 2130772224;
        @android.support.annotation.AttrRes
        public static final int titleMarginEnd = 2130772222;
        @android.support.annotation.AttrRes
        public static final int titleMarginStart = 2130772221;
        @android.support.annotation.AttrRes
        public static final int titleMarginTop = 2130772223;
        @android.support.annotation.AttrRes
        public static final int titleMargins = 2130772220;
        @android.support.annotation.AttrRes
        public static final int titleTextAppearance = 2130772218;
        @android.support.annotation.AttrRes
        public static final int titleTextColor = 2130772231;
        @android.support.annotation.AttrRes
        public static final int titleTextStyle = 2130771981;
        @android.support.annotation.AttrRes
        public static final int toolbarId = 2130772025;
        @android.support.annotation.AttrRes
        public static final int toolbarNavigationButtonStyle = 2130772169;
        @android.support.annotation.AttrRes
        public static final int toolbarStyle = 2130772168;
        @android.support.annotation.AttrRes
        public static final int track = 2130772085;
        @android.support.annotation.AttrRes
        public static final int voiceIcon = 2130772079;
        /**
         * windowActionBar (2130772112) opens the run of Theme attributes. In the Theme group, each
         * non-platform position equals the attribute value minus 2130772110, so this one maps to
         * 2.
         */
        @android.support.annotation.AttrRes
        public static final int windowActionBar = 2130772112;
        @android.support.annotation.AttrRes
        public static final int windowActionBarOverlay = 2130772114;
        @android.support.annotation.AttrRes
        public static final int windowActionModeOverlay = 2130772115;
        @android.support.annotation.AttrRes
        public static final int windowFixedHeightMajor = 2130772119;
        @android.support.annotation.AttrRes
        public static final int windowFixedHeightMinor = 2130772117;
        @android.support.annotation.AttrRes
        public static final int windowFixedWidthMajor = 2130772116;
        @android.support.annotation.AttrRes
        public static final int windowFixedWidthMinor = 2130772118;
        @android.support.annotation.AttrRes
        public static final int windowMinWidthMajor = 2130772120;
        @android.support.annotation.AttrRes
        public static final int windowMinWidthMinor = 2130772121;
        @android.support.annotation.AttrRes
        public static final int windowNoTitle = 2130772113;
        @android.support.annotation.AttrRes
        public static final int xml = 2130772051;
        /**
         * The nine zxing_ attributes hold 2130772244 through 2130772252 and are split across three
         * groups. zxing_camera_preview takes 244 to 247, zxing_finder takes 248 to 251, and
         * zxing_view takes 252, each group numbering its own entries from 0.
         */
        @android.support.annotation.AttrRes
        public static final int zxing_framing_rect_height = 2130772245;
        @android.support.annotation.AttrRes
        public static final int zxing_framing_rect_width = 2130772244;
        @android.support.annotation.AttrRes
        public static final int zxing_possible_result_points = 2130772248;
        @android.support.annotation.AttrRes
        public static final int zxing_preview_scaling_strategy = 2130772247;
        @android.support.annotation.AttrRes
        public static final int zxing_result_view = 2130772249;
        @android.support.annotation.AttrRes
        public static final int zxing_scanner_layout = 2130772252;
        @android.support.annotation.AttrRes
        public static final int zxing_use_texture_view = 2130772246;
        @android.support.annotation.AttrRes
        public static final int zxing_viewfinder_laser = 2130772250;
        @android.support.annotation.AttrRes
        public static final int zxing_viewfinder_mask = 2130772251;
    }

    /**
     * Seven boolean handles, 2131492864 through 2131492870, not in declaration order.
     * abc_action_bar_embed_tabs_pre_jb, declared second, holds the lowest value, and
     * abc_action_bar_embed_tabs, declared first, holds 2131492866.
     */
    public static final class bool {
        @android.support.annotation.BoolRes
        public static final int abc_action_bar_embed_tabs = 2131492866;
        @android.support.annotation.BoolRes
        public static final int abc_action_bar_embed_tabs_pre_jb = 2131492864;
        @android.support.annotation.BoolRes
        public static final int abc_action_bar_expanded_action_views_exclusive = 2131492867;
        @android.support.annotation.BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 2131492868;
        @android.support.annotation.BoolRes
        public static final int abc_config_allowActionMenuItemTextWithIcon = 2131492865;
        @android.support.annotation.BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 2131492869;
        @android.support.annotation.BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131492870;
    }

    /**
     * 115 color handles from 2131623936 (abc_input_method_navigation_guard) to 2131624050
     * (switch_thumb_material_light). Thirteen of them are numbered after all the rest, at
     * 2131624038 to 2131624050, even though their names sit among the others alphabetically.
     */
    public static final class color {
        @android.support.annotation.ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 2131624038;
        @android.support.annotation.ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 2131624039;
        @android.support.annotation.ColorRes
        public static final int abc_color_highlight_material = 2131624040;
        @android.support.annotation.ColorRes
        public static final int abc_input_method_navigation_guard = 2131623936;
        @android.support.annotation.ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 2131624041;
        @android.support.annotation.ColorRes
        public static final int abc_primary_text_disable_only_material_light = 2131624042;
        @android.support.annotation.ColorRes
        public static final int abc_primary_text_material_dark = 2131624043;
        @android.support.annotation.ColorRes
        public static final int abc_primary_text_material_light = 2131624044;
        /**
         * abc_search_url_text is 2131624045, one of the thirteen high-numbered colors. Its
         * namesakes abc_search_url_text_normal, _pressed and _selected are 2131623937, 2131623938
         * and 2131623939, so a shared name prefix says nothing about numeric closeness.
         */
        @android.support.annotation.ColorRes
        public static final int abc_search_url_text = 2131624045;
        @android.support.annotation.ColorRes
        public static final int abc_search_url_text_normal = 2131623937;
        @android.support.annotation.ColorRes
        public static final int abc_search_url_text_pressed = 2131623938;
        @android.support.annotation.ColorRes
        public static final int abc_search_url_text_selected = 2131623939;
        @android.support.annotation.ColorRes
        public static final int abc_secondary_text_material_dark = 2131624046;
        @android.support.annotation.ColorRes
        public static final int abc_secondary_text_material_light = 2131624047;
        @android.support.annotation.ColorRes
        public static final int accent_material_dark = 2131623940;
        @android.support.annotation.ColorRes
        public static final int accent_material_light = 2131623941;
        @android.support.annotation.ColorRes
        public static final int activity_main_title_bar_back = 2131623942;
        @android.support.annotation.ColorRes
        public static final int background_floating_material_dark = 2131623943;
        @android.support.annotation.ColorRes
        public static final int background_floating_material_light = 2131623944;
        @android.support.annotation.ColorRes
        public static final int background_material_dark = 2131623945;
        @android.support.annotation.ColorRes
        public static final int background_material_light = 2131623946;
        @android.support.annotation.ColorRes
        public static final int bar_holo_dark = 2131623947;
        @android.support.annotation.ColorRes
        public static final int bar_holo_default = 2131623948;
        @android.support.annotation.ColorRes
        public static final int bar_holo_light = 2131623949;
        @android.support.annotation.ColorRes
        public static final int black = 2131623950;
        @android.support.annotation.ColorRes
        public static final int bright_foreground_disabled_material_dark = 2131623951;
        @android.support.annotation.ColorRes
        public static final int bright_foreground_disabled_material_light = 2131623952;
        @android.support.annotation.ColorRes
        public static final int bright_foreground_inverse_material_dark = 2131623953;
        @android.support.annotation.ColorRes
        public static final int bright_foreground_inverse_material_light = 2131623954;
        @android.support.annotation.ColorRes
        public static final int bright_foreground_material_dark = 2131623955;
        @android.support.annotation.ColorRes
        public static final int bright_foreground_material_light = 2131623956;
        @android.support.annotation.ColorRes
        public static final int button_material_dark = 2131623957;
        @android.support.annotation.ColorRes
        public static final int button_material_light = 2131623958;
        /**
         * These three color handles share their names with the theme attributes colorAccent,
         * colorPrimary and colorPrimaryDark. A color handle yields one fixed color, whereas the
         * attribute of the same name yields whatever the current theme supplies.
         */
        @android.support.annotation.ColorRes
        public static final int colorAccent = 2131623959;
        @android.support.annotation.ColorRes
        public static final int colorPrimary = 2131623960;
        @android.support.annotation.ColorRes
        public static final int colorPrimaryDark = 2131623961;
        @android.support.annotation.ColorRes
        public static final int common_background = 2131623962;
        @android.support.annotation.ColorRes
        public static final int coobill_pay_back = 2131623963;
        @android.support.annotation.ColorRes
        public static final int design_fab_shadow_end_color = 2131623964;
        @android.support.annotation.ColorRes
        public static final int design_fab_shadow_mid_color = 2131623965;
        @android.support.annotation.ColorRes
        public static final int design_fab_shadow_start_color = 2131623966;
        @android.support.annotation.ColorRes
        public static final int design_fab_stroke_end_inner_color = 2131623967;
        @android.support.annotation.ColorRes
        public static final int design_fab_stroke_end_outer_color = 2131623968;
        @android.support.annotation.ColorRes
        public static final int design_fab_stroke_top_inner_color = 2131623969;
        @android.support.annotation.ColorRes
        public static final int design_fab_stroke_top_outer_color = 2131623970;
        @android.support.annotation.ColorRes
        public static final int design_snackbar_background_color = 2131623971;
        @android.support.annotation.ColorRes
        public static final int design_textinput_error_color = 2131623972;
        @android.support.annotation.ColorRes
        public static final int dim_foreground_disabled_material_dark = 2131623973;
        @android.support.annotation.ColorRes
        public static final int dim_foreground_disabled_material_light = 2131623974;
        @android.support.annotation.ColorRes
        public static final int dim_foreground_material_dark = 2131623975;
        @android.support.annotation.ColorRes
        public static final int dim_foreground_material_light = 2131623976;
        @android.support.annotation.ColorRes
        public static final int foreground_material_dark = 2131623977;
        @android.support.annotation.ColorRes
        public static final int foreground_material_light = 2131623978;
        @android.support.annotation.ColorRes
        public static final int gray = 2131623979;
        @android.support.annotation.ColorRes
        public static final int highlighted_text_material_dark = 2131623980;
        @android.support.annotation.ColorRes
        public static final int highlighted_text_material_light = 2131623981;
        @android.support.annotation.ColorRes
        public static final int hintTextColor = 2131623982;
        @android.support.annotation.ColorRes
        public static final int hint_foreground_material_dark = 2131623983;
        @android.support.annotation.ColorRes
        public static final int hint_foreground_material_light = 2131623984;
        /**
         * item_textview_color (2131624048) is in the high-numbered group of thirteen and is
         * declared between hint_foreground_material_light and key_normal_color.
         */
        @android.support.annotation.ColorRes
        public static final int item_textview_color = 2131624048;
        @android.support.annotation.ColorRes
        public static final int key_normal_color = 2131623985;
        @android.support.annotation.ColorRes
        public static final int key_selected_color = 2131623986;
        @android.support.annotation.ColorRes
        public static final int keyboard_bg_color = 2131623987;
        @android.support.annotation.ColorRes
        public static final int line = 2131623988;
        @android.support.annotation.ColorRes
        public static final int material_blue_grey_800 = 2131623989;
        @android.support.annotation.ColorRes
        public static final int material_blue_grey_900 = 2131623990;
        @android.support.annotation.ColorRes
        public static final int material_blue_grey_950 = 2131623991;
        @android.support.annotation.ColorRes
        public static final int material_deep_teal_200 = 2131623992;
        @android.support.annotation.ColorRes
        public static final int material_deep_teal_500 = 2131623993;
        @android.support.annotation.ColorRes
        public static final int material_grey_100 = 2131623994;
        @android.support.annotation.ColorRes
        public static final int material_grey_300 = 2131623995;
        @android.support.annotation.ColorRes
        public static final int material_grey_50 = 2131623996;
        @android.support.annotation.ColorRes
        public static final int material_grey_600 = 2131623997;
        @android.support.annotation.ColorRes
        public static final int material_grey_800 = 2131623998;
        @android.support.annotation.ColorRes
        public static final int material_grey_850 = 2131623999;
        @android.support.annotation.ColorRes
        public static final int material_grey_900 = 2131624000;
        @android.support.annotation.ColorRes
        public static final int opkey_selected_color = 2131624001;
        @android.support.annotation.ColorRes
        public static final int primary_dark_material_dark = 2131624002;
        @android.support.annotation.ColorRes
        public static final int primary_dark_material_light = 2131624003;
        @android.support.annotation.ColorRes
        public static final int primary_material_dark = 2131624004;
        @android.support.annotation.ColorRes
        public static final int primary_material_light = 2131624005;
        @android.support.annotation.ColorRes
        public static final int primary_text_default_material_dark = 2131624006;
        @android.support.annotation.ColorRes
        public static final int primary_text_default_material_light = 2131624007;
        @android.support.annotation.ColorRes
        public static final int primary_text_disabled_material_dark = 2131624008;
        @android.support.annotation.ColorRes
        public static final int primary_text_disabled_material_light = 2131624009;
        @android.support.annotation.ColorRes
        public static final int pstsBackgroudColor = 2131624010;
        @android.support.annotation.ColorRes
        public static final int pstsDividerColor = 2131624011;
        @android.support.annotation.ColorRes
        public static final int ripple_material_dark = 2131624012;
        @android.support.annotation.ColorRes
        public static final int ripple_material_light = 2131624013;
        @android.support.annotation.ColorRes
        public static final int secondary_text_default_material_dark = 2131624014;
        @android.support.annotation.ColorRes
        public static final int secondary_text_default_material_light = 2131624015;
        @android.support.annotation.ColorRes
        public static final int secondary_text_disabled_material_dark = 2131624016;
        @android.support.annotation.ColorRes
        public static final int secondary_text_disabled_material_light = 2131624017;
        @android.support.annotation.ColorRes
        public static final int switch_thumb_disabled_material_dark = 2131624018;
        @android.support.annotation.ColorRes
        public static final int switch_thumb_disabled_material_light = 2131624019;
        /**
         * switch_thumb_material_dark and _light (2131624049, 2131624050) are the top two color
         * values. Their neighbours switch_thumb_normal_material_dark and _light are far below, at
         * 2131624020 and 2131624021.
         */
        @android.support.annotation.ColorRes
        public static final int switch_thumb_material_dark = 2131624049;
        @android.support.annotation.ColorRes
        public static final int switch_thumb_material_light = 2131624050;
        @android.support.annotation.ColorRes
        public static final int switch_thumb_normal_material_dark = 2131624020;
        @android.support.annotation.ColorRes
        public static final int switch_thumb_normal_material_light = 2131624021;
        @android.support.annotation.ColorRes
        public static final int text_holo_dark = 2131624022;
        @android.support.annotation.ColorRes
        public static final int text_holo_default = 2131624023;
        @android.support.annotation.ColorRes
        public static final int text_holo_light = 2131624024;
        @android.support.annotation.ColorRes
        public static final int transparent = 2131624025;
        @android.support.annotation.ColorRes
        public static final int txt_dark = 2131624026;
        @android.support.annotation.ColorRes
        public static final int white = 2131624027;
        /**
         * The four zxing_custom_ colors (2131624028 to 2131624031) are separate from the
         * same-suffix zxing_ colors that follow. For example, zxing_custom_viewfinder_laser is
         * 2131624030, while zxing_viewfinder_laser is 2131624036.
         */
        @android.support.annotation.ColorRes
        public static final int zxing_custom_possible_result_points = 2131624028;
        @android.support.annotation.ColorRes
        public static final int zxing_custom_result_view = 2131624029;
        @android.support.annotation.ColorRes
        public static final int zxing_custom_viewfinder_laser = 2131624030;
        @android.support.annotation.ColorRes
        public static final int zxing_custom_viewfinder_mask = 2131624031;
        /**
         * zxing_possible_result_points is the color 2131624032 here. The same name is the
         * attribute 2130772248, the view id 2131689489, and, with the zxing_finder_ prefix,
         * styleable position 0.
         */
        @android.support.annotation.ColorRes
        public static final int zxing_possible_result_points = 2131624032;
        @android.support.annotation.ColorRes
        public static final int zxing_result_view = 2131624033;
        @android.support.annotation.ColorRes
        public static final int zxing_status_text = 2131624034;
        @android.support.annotation.ColorRes
        public static final int zxing_transparent = 2131624035;
        @android.support.annotation.ColorRes
        public static final int zxing_viewfinder_laser = 2131624036;
        @android.support.annotation.ColorRes
        public static final int zxing_viewfinder_mask = 2131624037;
    }

    /**
     * 108 dimension handles from 2131361792 (abc_alert_dialog_button_bar_height) to 2131361899
     * (notification_subtext_size). They are declared alphabetically, not in value order. A
     * dimension handle identifies the value only and carries no unit.
     */
    public static final class dimen {
        /**
         * The first declared dimension, abc_action_bar_content_inset_material, holds 2131361803,
         * while the next, abc_action_bar_default_height_material, holds 2131361793. Code must not
         * assume that a later field has a higher value.
         */
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_content_inset_material = 2131361803;
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_default_height_material = 2131361793;
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_default_padding_end_material = 2131361804;
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_default_padding_start_material = 2131361805;
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_icon_vertical_padding_material = 2131361815;
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_overflow_padding_end_material = 2131361816;
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_overflow_padding_start_material = 2131361817;
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_progress_bar_size = 2131361794;
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_stacked_max_height = 2131361818;
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_stacked_tab_max_width = 2131361819;
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361820;
        @android.support.annotation.DimenRes
        public static final int abc_action_bar_subtitle_top_margin_material = 2131361821;
        @android.support.annotation.DimenRes
        public static final int abc_action_button_min_height_material = 2131361822;
        @android.support.annotation.DimenRes
        public static final int abc_action_button_min_width_material = 2131361823;
        @android.support.annotation.DimenRes
        public static final int abc_action_button_min_width_overflow_material = 2131361824;
        @android.support.annotation.DimenRes
        public static final int abc_alert_dialog_button_bar_height = 2131361792;
        @android.support.annotation.DimenRes
        public static final int abc_button_inset_horizontal_material = 2131361825;
        @android.support.annotation.DimenRes
        public static final int abc_button_inset_vertical_material = 2131361826;
        @android.support.annotation.DimenRes
        public static final int abc_button_padding_horizontal_material = 2131361827;
        @android.support.annotation.DimenRes
        public static final int abc_button_padding_vertical_material = 2131361828;
        @android.support.annotation.DimenRes
        public static final int abc_config_prefDialogWidth = 2131361797;
        @android.support.annotation.DimenRes
        public static final int abc_control_corner_material = 2131361829;
        @android.support.annotation.DimenRes
        public static final int abc_control_inset_material = 2131361830;
        @android.support.annotation.DimenRes
        public static final int abc_control_padding_material = 2131361831;
        @android.support.annotation.DimenRes
        public static final int abc_dialog_list_padding_vertical_material = 2131361832;
        @android.support.annotation.DimenRes
        public static final int abc_dialog_min_width_major = 2131361833;
        @android.support.annotation.DimenRes
        public static final int abc_dialog_min_width_minor = 2131361834;
        @android.support.annotation.DimenRes
        public static final int abc_dialog_padding_material = 2131361835;
        @android.support.annotation.DimenRes
        public static final int abc_dialog_padding_top_material = 2131361836;
        @android.support.annotation.DimenRes
        public static final int abc_disabled_alpha_material_dark = 2131361837;
        @android.support.annotation.DimenRes
        public static final int abc_disabled_alpha_material_light = 2131361838;
        @android.support.annotation.DimenRes
        public static final int abc_dropdownitem_icon_width = 2131361839;
        @android.support.annotation.DimenRes
        public static final int abc_dropdownitem_text_padding_left = 2131361840;
        @android.support.annotation.DimenRes
        public static final int abc_dropdownitem_text_padding_right = 2131361841;
        @android.support.annotation.DimenRes
        public static final int abc_edit_text_inset_bottom_material = 2131361842;
        @android.support.annotation.DimenRes
        public static final int abc_edit_text_inset_horizontal_material = 2131361843;
        @android.support.annotation.DimenRes
        public static final int abc_edit_text_inset_top_material = 2131361844;
        @android.support.annotation.DimenRes
        public static final int abc_floating_window_z = 2131361845;
        @android.support.annotation.DimenRes
        public static final int abc_list_item_padding_horizontal_material = 2131361846;
        @android.support.annotation.DimenRes
        public static final int abc_panel_menu_list_width = 2131361847;
        @android.support.annotation.DimenRes
        public static final int abc_search_view_preferred_width = 2131361848;
        @android.support.annotation.DimenRes
        public static final int abc_search_view_text_min_width = 2131361798;
        @android.support.annotation.DimenRes
        public static final int abc_switch_padding = 2131361813;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_body_1_material = 2131361849;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_body_2_material = 2131361850;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_button_material = 2131361851;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_caption_material = 2131361852;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_display_1_material = 2131361853;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_display_2_material = 2131361854;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_display_3_material = 2131361855;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_display_4_material = 2131361856;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_headline_material = 2131361857;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_large_material = 2131361858;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_medium_material = 2131361859;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_menu_material = 2131361860;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_small_material = 2131361861;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_subhead_material = 2131361862;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_subtitle_material_toolbar = 2131361795;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_title_material = 2131361863;
        @android.support.annotation.DimenRes
        public static final int abc_text_size_title_material_toolbar = 2131361796;
        @android.support.annotation.DimenRes
        public static final int activity_horizontal_margin = 2131361864;
        @android.support.annotation.DimenRes
        public static final int activity_vertical_margin = 2131361865;
        @android.support.annotation.DimenRes
        public static final int design_appbar_elevation = 2131361866;
        @android.support.annotation.DimenRes
        public static final int design_fab_border_width = 2131361867;
        @android.support.annotation.DimenRes
        public static final int design_fab_content_size = 2131361868;
        @android.support.annotation.DimenRes
        public static final int design_fab_elevation = 2131361869;
        @android.support.annotation.DimenRes
        public static final int design_fab_size_mini = 2131361870;
        @android.support.annotation.DimenRes
        public static final int design_fab_size_normal = 2131361871;
        @android.support.annotation.DimenRes
        public static final int design_fab_translation_z_pressed = 2131361872;
        @android.support.annotation.DimenRes
        public static final int design_navigation_elevation = 2131361873;
        @android.support.annotation.DimenRes
        public static final int design_navigation_icon_padding = 2131361874;
        @android.support.annotation.DimenRes
        public static final int design_navigation_icon_size = 2131361875;
        @android.support.annotation.DimenRes
        public static final int design_navigation_max_width = 2131361876;
        @android.support.annotation.DimenRes
        public static final int design_navigation_padding_bottom = 2131361877;
        @android.support.annotation.DimenRes
        public static final int design_navigation_padding_top_default = 2131361814;
        @android.support.annotation.DimenRes
        public static final int design_navigation_separator_vertical_padding = 2131361878;
        @android.support.annotation.DimenRes
        public static final int design_snackbar_action_inline_max_width = 2131361806;
        @android.support.annotation.DimenRes
        public static final int design_snackbar_background_corner_radius = 2131361807;
        @android.support.annotation.DimenRes
        public static final int design_snackbar_elevation = 2131361879;
        @android.support.annotation.DimenRes
        public static final int design_snackbar_extra_spacing_horizontal = 2131361808;
        @android.support.annotation.DimenRes
        public static final int design_snackbar_max_width = 2131361809;
        @android.support.annotation.DimenRes
        public static final int design_snackbar_min_width = 2131361810;
        @android.support.annotation.DimenRes
        public static final int design_snackbar_padding_horizontal = 2131361880;
        @android.support.annotation.DimenRes
        public static final int design_snackbar_padding_vertical = 2131361881;
        @android.support.annotation.DimenRes
        public static final int design_snackbar_padding_vertical_2lines = 2131361811;
        @android.support.annotation.DimenRes
        public static final int design_snackbar_text_size = 2131361882;
        @android.support.annotation.DimenRes
        public static final int design_tab_max_width = 2131361883;
        @android.support.annotation.DimenRes
        public static final int design_tab_min_width = 2131361812;
        @android.support.annotation.DimenRes
        public static final int dialog_fixed_height_major = 2131361799;
        @android.support.annotation.DimenRes
        public static final int dialog_fixed_height_minor = 2131361800;
        @android.support.annotation.DimenRes
        public static final int dialog_fixed_width_major = 2131361801;
        @android.support.annotation.DimenRes
        public static final int dialog_fixed_width_minor = 2131361802;
        @android.support.annotation.DimenRes
        public static final int disabled_alpha_material_dark = 2131361884;
        @android.support.annotation.DimenRes
        public static final int disabled_alpha_material_light = 2131361885;
        @android.support.annotation.DimenRes
        public static final int fab_margin = 2131361886;
        @android.support.annotation.DimenRes
        public static final int highlight_alpha_material_colored = 2131361887;
        @android.support.annotation.DimenRes
        public static final int highlight_alpha_material_dark = 2131361888;
        @android.support.annotation.DimenRes
        public static final int highlight_alpha_material_light = 2131361889;
        /**
         * input_view_height (2131361890) and input_view_width (2131361891) are adjacent, as are
         * key_height (2131361892) and keyboard_height (2131361893) just after them. The similar
         * names identify four distinct dimensions.
         */
        @android.support.annotation.DimenRes
        public static final int input_view_height = 2131361890;
        @android.support.annotation.DimenRes
        public static final int input_view_width = 2131361891;
        @android.support.annotation.DimenRes
        public static final int key_height = 2131361892;
        @android.support.annotation.DimenRes
        public static final int keyboard_height = 2131361893;
        /**
         * largeSp, litterSp and middleSp hold 2131361894, 2131361895 and 2131361896, in name
         * order. The names are used as they stand; the numbers do not rank the sizes behind them.
         */
        @android.support.annotation.DimenRes
        public static final int largeSp = 2131361894;
        @android.support.annotation.DimenRes
        public static final int litterSp = 2131361895;
        @android.support.annotation.DimenRes
        public static final int middleSp = 2131361896;
        @android.support.annotation.DimenRes
        public static final int notification_large_icon_height = 2131361897;
        @android.support.annotation.DimenRes
        public static final int notification_large_icon_width = 2131361898;
        @android.support.annotation.DimenRes
        public static final int notification_subtext_size = 2131361899;
    }

    /**
     * 119 drawable handles from 2130837504 (abc_ab_share_pack_mtrl_alpha) to 2130837622
     * (notification_template_icon_bg). Every other entry here increases by one down the list, so
     * notification_template_icon_bg is the only entry that breaks the run.
     */
    public static final class drawable {
        @android.support.annotation.DrawableRes
        public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
        @android.support.annotation.DrawableRes
        public static final int abc_action_bar_item_background_material = 2130837505;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_borderless_material = 2130837506;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_check_material = 2130837507;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_check_to_on_mtrl_000 = 2130837508;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_check_to_on_mtrl_015 = 2130837509;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_colored_material = 2130837510;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_default_mtrl_shape = 2130837511;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_radio_material = 2130837512;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_000 = 2130837513;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_radio_to_on_mtrl_015 = 2130837514;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837515;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837516;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837517;
        @android.support.annotation.DrawableRes
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837518;
        @android.support.annotation.DrawableRes
        public static final int abc_cab_background_internal_bg = 2130837519;
        @android.support.annotation.DrawableRes
        public static final int abc_cab_background_top_material = 2130837520;
        @android.support.annotation.DrawableRes
        public static final int abc_cab_background_top_mtrl_alpha = 2130837521;
        @android.support.annotation.DrawableRes
        public static final int abc_control_background_material = 2130837522;
        @android.support.annotation.DrawableRes
        public static final int abc_dialog_material_background_dark = 2130837523;
        @android.support.annotation.DrawableRes
        public static final int abc_dialog_material_background_light = 2130837524;
        @android.support.annotation.DrawableRes
        public static final int abc_edit_text_material = 2130837525;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837526;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_clear_mtrl_alpha = 2130837527;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837528;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_go_search_api_mtrl_alpha = 2130837529;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837530;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_menu_cut_mtrl_alpha = 2130837531;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837532;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837533;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837534;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_menu_share_mtrl_alpha = 2130837535;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_search_api_mtrl_alpha = 2130837536;
        @android.support.annotation.DrawableRes
        public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837537;
        @android.support.annotation.DrawableRes
        public static final int abc_item_background_holo_dark = 2130837538;
        @android.support.annotation.DrawableRes
        public static final int abc_item_background_holo_light = 2130837539;
        @android.support.annotation.DrawableRes
        public static final int abc_list_divider_mtrl_alpha = 2130837540;
        @android.support.annotation.DrawableRes
        public static final int abc_list_focused_holo = 2130837541;
        @android.support.annotation.DrawableRes
        public static final int abc_list_longpressed_holo = 2130837542;
        @android.support.annotation.DrawableRes
        public static final int abc_list_pressed_holo_dark = 2130837543;
        @android.support.annotation.DrawableRes
        public static final int abc_list_pressed_holo_light = 2130837544;
        @android.support.annotation.DrawableRes
        public static final int abc_list_selector_background_transition_holo_dark = 2130837545;
        @android.support.annotation.DrawableRes
        public static final int abc_list_selector_background_transition_holo_light = 2130837546;
        @android.support.annotation.DrawableRes
        public static final int abc_list_selector_disabled_holo_dark = 2130837547;
        @android.support.annotation.DrawableRes
        public static final int abc_list_selector_disabled_holo_light = 2130837548;
        @android.support.annotation.DrawableRes
        public static final int abc_list_selector_holo_dark = 2130837549;
        @android.support.annotation.DrawableRes
        public static final int abc_list_selector_holo_light = 2130837550;
        @android.support.annotation.DrawableRes
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837551;
        @android.support.annotation.DrawableRes
        public static final int abc_popup_background_mtrl_mult = 2130837552;
        @android.support.annotation.DrawableRes
        public static final int abc_ratingbar_full_material = 2130837553;
        @android.support.annotation.DrawableRes
        public static final int abc_spinner_mtrl_am_alpha = 2130837554;
        @android.support.annotation.DrawableRes
        public static final int abc_spinner_textfield_background_material = 2130837555;
        @android.support.annotation.DrawableRes
        public static final int abc_switch_thumb_material = 2130837556;
        @android.support.annotation.DrawableRes
        public static final int abc_switch_track_mtrl_alpha = 2130837557;
        @android.support.annotation.DrawableRes
        public static final int abc_tab_indicator_material = 2130837558;
        @android.support.annotation.DrawableRes
        public static final int abc_tab_indicator_mtrl_alpha = 2130837559;
        @android.support.annotation.DrawableRes
        public static final int abc_text_cursor_material = 2130837560;
        @android.support.annotation.DrawableRes
        public static final int abc_textfield_activated_mtrl_alpha = 2130837561;
        @android.support.annotation.DrawableRes
        public static final int abc_textfield_default_mtrl_alpha = 2130837562;
        @android.support.annotation.DrawableRes
        public static final int abc_textfield_search_activated_mtrl_alpha = 2130837563;
        @android.support.annotation.DrawableRes
        public static final int abc_textfield_search_default_mtrl_alpha = 2130837564;
        @android.support.annotation.DrawableRes
        public static final int abc_textfield_search_material = 2130837565;
        @android.support.annotation.DrawableRes
        public static final int activity_but_title_bar_return_selector = 2130837566;
        @android.support.annotation.DrawableRes
        public static final int activity_login_title_bar_return_normal = 2130837567;
        @android.support.annotation.DrawableRes
        public static final int activity_login_title_bar_return_press = 2130837568;
        @android.support.annotation.DrawableRes
        public static final int background_popup = 2130837569;
        @android.support.annotation.DrawableRes
        public static final int btn_back = 2130837570;
        @android.support.annotation.DrawableRes
        public static final int btn_keyboard_key = 2130837571;
        @android.support.annotation.DrawableRes
        public static final int btn_keyboard_opkey = 2130837572;
        @android.support.annotation.DrawableRes
        public static final int click_background = 2130837573;
        @android.support.annotation.DrawableRes
        public static final int default_avatar = 2130837574;
        @android.support.annotation.DrawableRes
        public static final int default_user_avatar = 2130837575;
        @android.support.annotation.DrawableRes
        public static final int design_fab_background = 2130837576;
        @android.support.annotation.DrawableRes
        public static final int design_snackbar_background = 2130837577;
        @android.support.annotation.DrawableRes
        public static final int fragmentation_help = 2130837578;
        @android.support.annotation.DrawableRes
        public static final int fragmentation_ic_expandable = 2130837579;
        @android.support.annotation.DrawableRes
        public static final int fragmentation_ic_right = 2130837580;
        @android.support.annotation.DrawableRes
        public static final int fragmentation_ic_stack = 2130837581;
        /**
         * gif_loading1 through gif_loading7 are seven consecutive handles, 2130837582 to
         * 2130837588. The digit in each name matches its offset from 2130837581, for example
         * 2130837581 + 4 = 2130837585 for gif_loading4.
         */
        @android.support.annotation.DrawableRes
        public static final int gif_loading1 = 2130837582;
        @android.support.annotation.DrawableRes
        public static final int gif_loading2 = 2130837583;
        @android.support.annotation.DrawableRes
        public static final int gif_loading3 = 2130837584;
        @android.support.annotation.DrawableRes
        public static final int gif_loading4 = 2130837585;
        @android.support.annotation.DrawableRes
        public static final int gif_loading5 = 2130837586;
        @android.support.annotation.DrawableRes
        public static final int gif_loading6 = 2130837587;
        @android.support.annotation.DrawableRes
        public static final int gif_loading7 = 2130837588;
        @android.support.annotation.DrawableRes
        public static final int ic_arrow_back_white_24dp = 2130837589;
        @android.support.annotation.DrawableRes
        public static final int ic_dark_back = 2130837590;
        @android.support.annotation.DrawableRes
        public static final int ic_dark_plus = 2130837591;
        @android.support.annotation.DrawableRes
        public static final int ic_light_back = 2130837592;
        @android.support.annotation.DrawableRes
        public static final int ic_light_plus = 2130837593;
        @android.support.annotation.DrawableRes
        public static final int ic_light_search = 2130837594;
        @android.support.annotation.DrawableRes
        public static final int icon_add = 2130837595;
        @android.support.annotation.DrawableRes
        public static final int icon_add_max = 2130837596;
        @android.support.annotation.DrawableRes
        public static final int icon_date = 2130837597;
        @android.support.annotation.DrawableRes
        public static final int icon_edit = 2130837598;
        @android.support.annotation.DrawableRes
        public static final int icon_hundred = 2130837599;
        @android.support.annotation.DrawableRes
        public static final int icon_next = 2130837600;
        @android.support.annotation.DrawableRes
        public static final int icon_out_library_failed = 2130837601;
        @android.support.annotation.DrawableRes
        public static final int icon_out_library_succed = 2130837602;
        @android.support.annotation.DrawableRes
        public static final int icon_reduce = 2130837603;
        @android.support.annotation.DrawableRes
        public static final int icon_reduce_zero = 2130837604;
        /**
         * input_pwd_selector, input_pwd_shape_focuse and input_pwd_shape_normal are 2130837605,
         * 2130837606 and 2130837607. Each is a separate drawable handle.
         */
        @android.support.annotation.DrawableRes
        public static final int input_pwd_selector = 2130837605;
        @android.support.annotation.DrawableRes
        public static final int input_pwd_shape_focuse = 2130837606;
        @android.support.annotation.DrawableRes
        public static final int input_pwd_shape_normal = 2130837607;
        @android.support.annotation.DrawableRes
        public static final int list_common_bg = 2130837608;
        @android.support.annotation.DrawableRes
        public static final int loading_animation = 2130837609;
        /**
         * notification_template_icon_bg is declared between loading_animation (2130837609) and
         * shadow_bottom (2130837610) but holds 2130837622, the highest drawable value in this
         * class.
         */
        @android.support.annotation.DrawableRes
        public static final int notification_template_icon_bg = 2130837622;
        @android.support.annotation.DrawableRes
        public static final int shadow_bottom = 2130837610;
        @android.support.annotation.DrawableRes
        public static final int shadow_left = 2130837611;
        @android.support.annotation.DrawableRes
        public static final int shadow_right = 2130837612;
        @android.support.annotation.DrawableRes
        public static final int sym_keyboard_delete = 2130837613;
        @android.support.annotation.DrawableRes
        public static final int sym_keyboard_done = 2130837614;
        @android.support.annotation.DrawableRes
        public static final int wallet_activity_scan_image = 2130837615;
        /**
         * These six checkbox drawables run 2130837616 to 2130837621. The left selector, normal and
         * select handles come first, then the right ones in the same order.
         */
        @android.support.annotation.DrawableRes
        public static final int xinweibar_checkbox_left_background_selector = 2130837616;
        @android.support.annotation.DrawableRes
        public static final int xinweibar_checkbox_left_normal_background = 2130837617;
        @android.support.annotation.DrawableRes
        public static final int xinweibar_checkbox_left_select_background = 2130837618;
        @android.support.annotation.DrawableRes
        public static final int xinweibar_checkbox_right_background_selector = 2130837619;
        @android.support.annotation.DrawableRes
        public static final int xinweibar_checkbox_right_normal_background = 2130837620;
        @android.support.annotation.DrawableRes
        public static final int xinweibar_checkbox_right_select_background = 2130837621;
    }

    /**
     * 175 view id handles from 2131689472 (action_bar_activity_content) to 2131689646
     * (zxing_barcode_scanner). They are declared alphabetically except ixsarex_bar, which follows
     * wrap_content. The values follow neither order.
     */
    public static final class id_2 {
        /**
         * The ten act_payment_ ids take 2131689586 to 2131689595 in an order that differs from
         * their names. act_payment_bottom_layout is lowest, followed by select_pay_method_layout,
         * method_list, method_cancle, center_layout, cancle, pay_amt, pay_conversion_amt,
         * pay_method and input_view.
         */
        @android.support.annotation.IdRes
        public static final int act_payment_bottom_layout = 2131689586;
        @android.support.annotation.IdRes
        public static final int act_payment_cancle = 2131689591;
        @android.support.annotation.IdRes
        public static final int act_payment_center_layout = 2131689590;
        @android.support.annotation.IdRes
        public static final int act_payment_input_view = 2131689595;
        @android.support.annotation.IdRes
        public static final int act_payment_method_cancle = 2131689589;
        @android.support.annotation.IdRes
        public static final int act_payment_method_list = 2131689588;
        @android.support.annotation.IdRes
        public static final int act_payment_pay_amt = 2131689592;
        @android.support.annotation.IdRes
        public static final int act_payment_pay_conversion_amt = 2131689593;
        @android.support.annotation.IdRes
        public static final int act_payment_pay_method = 2131689594;
        @android.support.annotation.IdRes
        public static final int act_payment_select_pay_method_layout = 2131689587;
        /**
         * The act_set_pay_pwd_ ids are new_pwd 2131689597, check_pwd 2131689598 and ensure
         * 2131689599. They sit just above currencyListView at 2131689596.
         */
        @android.support.annotation.IdRes
        public static final int act_set_pay_pwd_check_pwd = 2131689598;
        @android.support.annotation.IdRes
        public static final int act_set_pay_pwd_ensure = 2131689599;
        @android.support.annotation.IdRes
        public static final int act_set_pay_pwd_new_pwd = 2131689597;
        @android.support.annotation.IdRes
        public static final int action0 = 2131689611;
        @android.support.annotation.IdRes
        public static final int action_bar = 2131689571;
        @android.support.annotation.IdRes
        public static final int action_bar_activity_content = 2131689472;
        @android.support.annotation.IdRes
        public static final int action_bar_container = 2131689570;
        @android.support.annotation.IdRes
        public static final int action_bar_root = 2131689566;
        @android.support.annotation.IdRes
        public static final int action_bar_spinner = 2131689473;
        @android.support.annotation.IdRes
        public static final int action_bar_subtitle = 2131689543;
        @android.support.annotation.IdRes
        public static final int action_bar_title = 2131689542;
        @android.support.annotation.IdRes
        public static final int action_context_bar = 2131689572;
        @android.support.annotation.IdRes
        public static final int action_divider = 2131689615;
        @android.support.annotation.IdRes
        public static final int action_menu_divider = 2131689474;
        @android.support.annotation.IdRes
        public static final int action_menu_presenter = 2131689475;
        @android.support.annotation.IdRes
        public static final int action_mode_bar = 2131689568;
        @android.support.annotation.IdRes
        public static final int action_mode_bar_stub = 2131689567;
        @android.support.annotation.IdRes
        public static final int action_mode_close_button = 2131689544;
        @android.support.annotation.IdRes
        public static final int activity_chooser_view_content = 2131689545;
        @android.support.annotation.IdRes
        public static final int alertTitle = 2131689555;
        /**
         * always, collapseActionView, ifRoom, never and withText hold 2131689529 through
         * 2131689533, consecutive in declaration order. They share this namespace with ordinary
         * view ids such as buttonPanel.
         */
        @android.support.annotation.IdRes
        public static final int always = 2131689529;
        @android.support.annotation.IdRes
        public static final int back_drawable = 2131689631;
        @android.support.annotation.IdRes
        public static final int back_drawable_line = 2131689632;
        @android.support.annotation.IdRes
        public static final int bar_subs_title = 2131689633;
        @android.support.annotation.IdRes
        public static final int beginning = 2131689527;
        @android.support.annotation.IdRes
        public static final int bottom = 2131689507;
        @android.support.annotation.IdRes
        public static final int buttonPanel = 2131689561;
        @android.support.annotation.IdRes
        public static final int cancel_action = 2131689612;
        @android.support.annotation.IdRes
        public static final int center = 2131689508;
        @android.support.annotation.IdRes
        public static final int centerCrop = 2131689539;
        @android.support.annotation.IdRes
        public static final int center_horizontal = 2131689509;
        @android.support.annotation.IdRes
        public static final int center_vertical = 2131689510;
        @android.support.annotation.IdRes
        public static final int checkbox = 2131689563;
        @android.support.annotation.IdRes
        public static final int chronometer = 2131689618;
        @android.support.annotation.IdRes
        public static final int clip_horizontal = 2131689522;
        @android.support.annotation.IdRes
        public static final int clip_vertical = 2131689523;
        @android.support.annotation.IdRes
        public static final int collapseActionView = 2131689530;
        @android.support.annotation.IdRes
        public static final int contentPanel = 2131689556;
        /**
         * currencyName (2131689602) and currencyCode (2131689603) are adjacent, although
         * currencyCode is declared first. currencyListView (2131689596) lies six below
         * currencyName.
         */
        @android.support.annotation.IdRes
        public static final int currencyCode = 2131689603;
        @android.support.annotation.IdRes
        public static final int currencyListView = 2131689596;
        @android.support.annotation.IdRes
        public static final int currencyName = 2131689602;
        @android.support.annotation.IdRes
        public static final int custom = 2131689560;
        @android.support.annotation.IdRes
        public static final int customPanel = 2131689559;
        @android.support.annotation.IdRes
        public static final int decor_content_parent = 2131689569;
        @android.support.annotation.IdRes
        public static final int default_activity_button = 2131689548;
        @android.support.annotation.IdRes
        public static final int disableHome = 2131689494;
        @android.support.annotation.IdRes
        public static final int edit_query = 2131689573;
        @android.support.annotation.IdRes
        public static final int end = 2131689511;
        @android.support.annotation.IdRes
        public static final int end_padder = 2131689623;
        @android.support.annotation.IdRes
        public static final int enterAlways = 2131689501;
        @android.support.annotation.IdRes
        public static final int enterAlwaysCollapsed = 2131689502;
        @android.support.annotation.IdRes
        public static final int exitUntilCollapsed = 2131689503;
        @android.support.annotation.IdRes
        public static final int expand_activities_button = 2131689546;
        @android.support.annotation.IdRes
        public static final int expanded_menu = 2131689562;
        @android.support.annotation.IdRes
        public static final int fill = 2131689524;
        @android.support.annotation.IdRes
        public static final int fill_horizontal = 2131689525;
        @android.support.annotation.IdRes
        public static final int fill_vertical = 2131689512;
        @android.support.annotation.IdRes
        public static final int fitCenter = 2131689540;
        @android.support.annotation.IdRes
        public static final int fitXY = 2131689541;
        @android.support.annotation.IdRes
        public static final int fixed = 2131689534;
        @android.support.annotation.IdRes
        public static final int friend_rb_all = 2131689641;
        @android.support.annotation.IdRes
        public static final int friend_rb_cootalk = 2131689642;
        @android.support.annotation.IdRes
        public static final int hierarchy = 2131689476;
        @android.support.annotation.IdRes
        public static final int home = 2131689477;
        @android.support.annotation.IdRes
        public static final int homeAsUp = 2131689495;
        /**
         * id_2.icon is 2131689550 and id_2.title is 2131689551. The attribute handles with the
         * same names are 2130771983 and 2130771971, so a lookup must use the nested class that
         * matches its purpose.
         */
        @android.support.annotation.IdRes
        public static final int icon = 2131689550;
        @android.support.annotation.IdRes
        public static final int id_tv_loadingmsg = 2131689605;
        @android.support.annotation.IdRes
        public static final int ifRoom = 2131689531;
        @android.support.annotation.IdRes
        public static final int image = 2131689547;
        @android.support.annotation.IdRes
        public static final int info = 2131689622;
        @android.support.annotation.IdRes
        public static final int isexpand = 2131689478;
        @android.support.annotation.IdRes
        public static final int keyboard = 2131689606;
        @android.support.annotation.IdRes
        public static final int left = 2131689513;
        @android.support.annotation.IdRes
        public static final int line1 = 2131689616;
        @android.support.annotation.IdRes
        public static final int line3 = 2131689620;
        @android.support.annotation.IdRes
        public static final int listMode = 2131689491;
        @android.support.annotation.IdRes
        public static final int list_item = 2131689549;
        @android.support.annotation.IdRes
        public static final int loadingImageView = 2131689604;
        @android.support.annotation.IdRes
        public static final int lv_popup = 2131689630;
        @android.support.annotation.IdRes
        public static final int media_actions = 2131689614;
        @android.support.annotation.IdRes
        public static final int middle = 2131689528;
        @android.support.annotation.IdRes
        public static final int mini = 2131689526;
        @android.support.annotation.IdRes
        public static final int multiply = 2131689517;
        @android.support.annotation.IdRes
        public static final int never = 2131689532;
        @android.support.annotation.IdRes
        public static final int none = 2131689496;
        @android.support.annotation.IdRes
        public static final int normal = 2131689492;
        @android.support.annotation.IdRes
        public static final int parallax = 2131689505;
        @android.support.annotation.IdRes
        public static final int parentPanel = 2131689552;
        @android.support.annotation.IdRes
        public static final int pin = 2131689506;
        @android.support.annotation.IdRes
        public static final int pop_cancle = 2131689608;
        @android.support.annotation.IdRes
        public static final int pop_pay_input_view = 2131689609;
        @android.support.annotation.IdRes
        public static final int popup_drawable = 2131689637;
        @android.support.annotation.IdRes
        public static final int progress_circular = 2131689479;
        @android.support.annotation.IdRes
        public static final int progress_horizontal = 2131689480;
        @android.support.annotation.IdRes
        public static final int radio = 2131689565;
        @android.support.annotation.IdRes
        public static final int radio_group = 2131689640;
        @android.support.annotation.IdRes
        public static final int right = 2131689514;
        @android.support.annotation.IdRes
        public static final int right_drawable = 2131689636;
        @android.support.annotation.IdRes
        public static final int right_drawable_2 = 2131689638;
        @android.support.annotation.IdRes
        public static final int right_text = 2131689639;
        @android.support.annotation.IdRes
        public static final int screen = 2131689518;
        @android.support.annotation.IdRes
        public static final int scroll = 2131689504;
        @android.support.annotation.IdRes
        public static final int scrollView = 2131689557;
        @android.support.annotation.IdRes
        public static final int scrollable = 2131689535;
        @android.support.annotation.IdRes
        public static final int search = 2131689635;
        @android.support.annotation.IdRes
        public static final int searchMode = 2131689537;
        @android.support.annotation.IdRes
        public static final int search_badge = 2131689575;
        @android.support.annotation.IdRes
        public static final int search_bar = 2131689574;
        @android.support.annotation.IdRes
        public static final int search_button = 2131689576;
        @android.support.annotation.IdRes
        public static final int search_close_btn = 2131689581;
        @android.support.annotation.IdRes
        public static final int search_edit_frame = 2131689577;
        @android.support.annotation.IdRes
        public static final int search_go_btn = 2131689583;
        @android.support.annotation.IdRes
        public static final int search_mag_icon = 2131689578;
        @android.support.annotation.IdRes
        public static final int search_plate = 2131689579;
        @android.support.annotation.IdRes
        public static final int search_src_text = 2131689580;
        @android.support.annotation.IdRes
        public static final int search_voice_btn = 2131689584;
        @android.support.annotation.IdRes
        public static final int select_dialog_listview = 2131689585;
        @android.support.annotation.IdRes
        public static final int shortcut = 2131689564;
        @android.support.annotation.IdRes
        public static final int showCustom = 2131689497;
        @android.support.annotation.IdRes
        public static final int showHome = 2131689498;
        @android.support.annotation.IdRes
        public static final int showTitle = 2131689499;
        @android.support.annotation.IdRes
        public static final int snackbar_action = 2131689601;
        @android.support.annotation.IdRes
        public static final int snackbar_text = 2131689600;
        @android.support.annotation.IdRes
        public static final int split_action_bar = 2131689481;
        @android.support.annotation.IdRes
        public static final int src_atop = 2131689519;
        @android.support.annotation.IdRes
        public static final int src_in = 2131689520;
        @android.support.annotation.IdRes
        public static final int src_over = 2131689521;
        @android.support.annotation.IdRes
        public static final int start = 2131689515;
        @android.support.annotation.IdRes
        public static final int status_bar_latest_event_content = 2131689613;
        @android.support.annotation.IdRes
        public static final int submit_area = 2131689582;
        @android.support.annotation.IdRes
        public static final int tabMode = 2131689493;
        @android.support.annotation.IdRes
        public static final int text = 2131689621;
        @android.support.annotation.IdRes
        public static final int text2 = 2131689619;
        @android.support.annotation.IdRes
        public static final int textSpacerNoButtons = 2131689558;
        @android.support.annotation.IdRes
        public static final int textView = 2131689607;
        @android.support.annotation.IdRes
        public static final int time = 2131689617;
        @android.support.annotation.IdRes
        public static final int title = 2131689551;
        @android.support.annotation.IdRes
        public static final int titleMode = 2131689538;
        @android.support.annotation.IdRes
        public static final int title_icon = 2131689634;
        @android.support.annotation.IdRes
        public static final int title_template = 2131689554;
        @android.support.annotation.IdRes
        public static final int top = 2131689516;
        @android.support.annotation.IdRes
        public static final int topPanel = 2131689553;
        @android.support.annotation.IdRes
        public static final int up = 2131689482;
        @android.support.annotation.IdRes
        public static final int useLogo = 2131689500;
        /**
         * The six view_input_pwd_et ids run from 2131689624 (et1) to 2131689629 (et6) with no gap.
         * The digit in each name equals the value minus 2131689623.
         */
        @android.support.annotation.IdRes
        public static final int view_input_pwd_et1 = 2131689624;
        @android.support.annotation.IdRes
        public static final int view_input_pwd_et2 = 2131689625;
        @android.support.annotation.IdRes
        public static final int view_input_pwd_et3 = 2131689626;
        @android.support.annotation.IdRes
        public static final int view_input_pwd_et4 = 2131689627;
        @android.support.annotation.IdRes
        public static final int view_input_pwd_et5 = 2131689628;
        @android.support.annotation.IdRes
        public static final int view_input_pwd_et6 = 2131689629;
        @android.support.annotation.IdRes
        public static final int view_offset_helper = 2131689483;
        @android.support.annotation.IdRes
        public static final int withText = 2131689533;
        @android.support.annotation.IdRes
        public static final int wrap_content = 2131689536;
        /**
         * ixsarex_bar (2131689610) is declared after wrap_content, outside the alphabetical order
         * used elsewhere in this class. Its value lies between pop_pay_input_view (2131689609) and
         * action0 (2131689611).
         */
        @android.support.annotation.IdRes
        public static final int ixsarex_bar = 2131689610;
        /**
         * zxing_ ids fall into two ranges. zxing_back_button and the other decode and status ids
         * take 2131689484 to 2131689490. zxing_barcode_surface, zxing_viewfinder_view,
         * zxing_status_view and zxing_barcode_scanner take 2131689643 to 2131689646.
         */
        @android.support.annotation.IdRes
        public static final int zxing_back_button = 2131689484;
        @android.support.annotation.IdRes
        public static final int zxing_barcode_scanner = 2131689646;
        @android.support.annotation.IdRes
        public static final int zxing_barcode_surface = 2131689643;
        @android.support.annotation.IdRes
        public static final int zxing_camera_error = 2131689485;
        @android.support.annotation.IdRes
        public static final int zxing_decode = 2131689486;
        @android.support.annotation.IdRes
        public static final int zxing_decode_failed = 2131689487;
        @android.support.annotation.IdRes
        public static final int zxing_decode_succeeded = 2131689488;
        @android.support.annotation.IdRes
        public static final int zxing_possible_result_points = 2131689489;
        @android.support.annotation.IdRes
        public static final int zxing_prewiew_size_ready = 2131689490;
        @android.support.annotation.IdRes
        public static final int zxing_status_view = 2131689645;
        @android.support.annotation.IdRes
        public static final int zxing_viewfinder_view = 2131689644;
    }

    /**
     * Six integer handles, 2131558400 through 2131558405, not in declaration order.
     * abc_max_action_buttons is 2131558400, while abc_config_activityDefaultDur, declared first,
     * is 2131558402.
     */
    public static final class integer {
        @android.support.annotation.IntegerRes
        public static final int abc_config_activityDefaultDur = 2131558402;
        @android.support.annotation.IntegerRes
        public static final int abc_config_activityShortDur = 2131558403;
        @android.support.annotation.IntegerRes
        public static final int abc_max_action_buttons = 2131558400;
        @android.support.annotation.IntegerRes
        public static final int cancel_button_image_alpha = 2131558404;
        @android.support.annotation.IntegerRes
        public static final int design_snackbar_text_max_lines = 2131558401;
        @android.support.annotation.IntegerRes
        public static final int status_bar_notification_info_maxnum = 2131558405;
    }

    /**
     * Sixty layout handles, 2130968576 through 2130968635. Each is one above the field declared
     * before it, so the alphabetical order matches the numeric order here.
     */
    public static final class layout {
        @android.support.annotation.LayoutRes
        public static final int abc_action_bar_title_item = 2130968576;
        @android.support.annotation.LayoutRes
        public static final int abc_action_bar_up_container = 2130968577;
        @android.support.annotation.LayoutRes
        public static final int abc_action_bar_view_list_nav_layout = 2130968578;
        @android.support.annotation.LayoutRes
        public static final int abc_action_menu_item_layout = 2130968579;
        @android.support.annotation.LayoutRes
        public static final int abc_action_menu_layout = 2130968580;
        @android.support.annotation.LayoutRes
        public static final int abc_action_mode_bar = 2130968581;
        @android.support.annotation.LayoutRes
        public static final int abc_action_mode_close_item_material = 2130968582;
        @android.support.annotation.LayoutRes
        public static final int abc_activity_chooser_view = 2130968583;
        @android.support.annotation.LayoutRes
        public static final int abc_activity_chooser_view_list_item = 2130968584;
        @android.support.annotation.LayoutRes
        public static final int abc_alert_dialog_material = 2130968585;
        @android.support.annotation.LayoutRes
        public static final int abc_dialog_title_material = 2130968586;
        @android.support.annotation.LayoutRes
        public static final int abc_expanded_menu_layout = 2130968587;
        @android.support.annotation.LayoutRes
        public static final int abc_list_menu_item_checkbox = 2130968588;
        @android.support.annotation.LayoutRes
        public static final int abc_list_menu_item_icon = 2130968589;
        @android.support.annotation.LayoutRes
        public static final int abc_list_menu_item_layout = 2130968590;
        @android.support.annotation.LayoutRes
        public static final int abc_list_menu_item_radio = 2130968591;
        @android.support.annotation.LayoutRes
        public static final int abc_popup_menu_item_layout = 2130968592;
        @android.support.annotation.LayoutRes
        public static final int abc_screen_content_include = 2130968593;
        @android.support.annotation.LayoutRes
        public static final int abc_screen_simple = 2130968594;
        @android.support.annotation.LayoutRes
        public static final int abc_screen_simple_overlay_action_mode = 2130968595;
        @android.support.annotation.LayoutRes
        public static final int abc_screen_toolbar = 2130968596;
        @android.support.annotation.LayoutRes
        public static final int abc_search_dropdown_item_icons_2line = 2130968597;
        @android.support.annotation.LayoutRes
        public static final int abc_search_view = 2130968598;
        @android.support.annotation.LayoutRes
        public static final int abc_select_dialog_material = 2130968599;
        /**
         * act_payment (2130968600), act_select_localcurrency (2130968601) and act_set_pay_pwd
         * (2130968602) are layout handles. They are a different kind from the act_payment_ view
         * ids in id_2, and lint flags one passed where the other is expected.
         */
        @android.support.annotation.LayoutRes
        public static final int act_payment = 2130968600;
        @android.support.annotation.LayoutRes
        public static final int act_select_localcurrency = 2130968601;
        @android.support.annotation.LayoutRes
        public static final int act_set_pay_pwd = 2130968602;
        @android.support.annotation.LayoutRes
        public static final int design_layout_snackbar = 2130968603;
        @android.support.annotation.LayoutRes
        public static final int design_layout_snackbar_include = 2130968604;
        @android.support.annotation.LayoutRes
        public static final int design_layout_tab_icon = 2130968605;
        @android.support.annotation.LayoutRes
        public static final int design_layout_tab_text = 2130968606;
        @android.support.annotation.LayoutRes
        public static final int design_navigation_item = 2130968607;
        @android.support.annotation.LayoutRes
        public static final int design_navigation_item_header = 2130968608;
        @android.support.annotation.LayoutRes
        public static final int design_navigation_item_separator = 2130968609;
        @android.support.annotation.LayoutRes
        public static final int design_navigation_item_subheader = 2130968610;
        @android.support.annotation.LayoutRes
        public static final int design_navigation_menu = 2130968611;
        @android.support.annotation.LayoutRes
        public static final int item_currency_code_list = 2130968612;
        @android.support.annotation.LayoutRes
        public static final int item_customprogressdialog = 2130968613;
        @android.support.annotation.LayoutRes
        public static final int item_my_keyboard_view = 2130968614;
        @android.support.annotation.LayoutRes
        public static final int item_pay_method = 2130968615;
        @android.support.annotation.LayoutRes
        public static final int item_pay_pop = 2130968616;
        /**
         * item_ixsarex_bar is the layout 2130968617. id_2.ixsarex_bar, the view id 2131689610,
         * shares the stem but is a different handle of a different kind.
         */
        @android.support.annotation.LayoutRes
        public static final int item_ixsarex_bar = 2130968617;
        @android.support.annotation.LayoutRes
        public static final int notification_media_action = 2130968618;
        @android.support.annotation.LayoutRes
        public static final int notification_media_cancel_action = 2130968619;
        @android.support.annotation.LayoutRes
        public static final int notification_template_big_media = 2130968620;
        @android.support.annotation.LayoutRes
        public static final int notification_template_big_media_narrow = 2130968621;
        @android.support.annotation.LayoutRes
        public static final int notification_template_lines = 2130968622;
        @android.support.annotation.LayoutRes
        public static final int notification_template_media = 2130968623;
        @android.support.annotation.LayoutRes
        public static final int notification_template_part_chronometer = 2130968624;
        @android.support.annotation.LayoutRes
        public static final int notification_template_part_time = 2130968625;
        @android.support.annotation.LayoutRes
        public static final int select_dialog_item_material = 2130968626;
        @android.support.annotation.LayoutRes
        public static final int select_dialog_multichoice_material = 2130968627;
        @android.support.annotation.LayoutRes
        public static final int select_dialog_singlechoice_material = 2130968628;
        @android.support.annotation.LayoutRes
        public static final int support_simple_spinner_dropdown_item = 2130968629;
        /**
         * view_input_pwd (2130968630) is a layout handle. The six view_input_pwd_et ids in id_2
         * are separate view id handles that share the stem.
         */
        @android.support.annotation.LayoutRes
        public static final int view_input_pwd = 2130968630;
        @android.support.annotation.LayoutRes
        public static final int view_key_preview_layout = 2130968631;
        @android.support.annotation.LayoutRes
        public static final int view_popup = 2130968632;
        @android.support.annotation.LayoutRes
        public static final int xinweibar = 2130968633;
        @android.support.annotation.LayoutRes
        public static final int zxing_barcode_scanner = 2130968634;
        @android.support.annotation.LayoutRes
        public static final int zxing_capture = 2130968635;
    }

    /**
     * Fifty-four string handles from 2131230720 (abc_action_bar_home_description) to 2131230773
     * (currency_us). Five entries sit at the top of the range: NIC, USD, app_name,
     * appbar_scrolling_view_behavior and currency_us, at 2131230769 through 2131230773.
     */
    public static final class string {
        /**
         * NIC (2131230769) and USD (2131230770) are declared first but are numbered near the end
         * of the string range, ahead of app_name (2131230771).
         */
        @android.support.annotation.StringRes
        public static final int NIC = 2131230769;
        @android.support.annotation.StringRes
        public static final int USD = 2131230770;
        @android.support.annotation.StringRes
        public static final int abc_action_bar_home_description = 2131230720;
        @android.support.annotation.StringRes
        public static final int abc_action_bar_home_description_format = 2131230721;
        @android.support.annotation.StringRes
        public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
        @android.support.annotation.StringRes
        public static final int abc_action_bar_up_description = 2131230723;
        @android.support.annotation.StringRes
        public static final int abc_action_menu_overflow_description = 2131230724;
        @android.support.annotation.StringRes
        public static final int abc_action_mode_done = 2131230725;
        @android.support.annotation.StringRes
        public static final int abc_activity_chooser_view_see_all = 2131230726;
        @android.support.annotation.StringRes
        public static final int abc_activitychooserview_choose_application = 2131230727;
        @android.support.annotation.StringRes
        public static final int abc_search_hint = 2131230728;
        @android.support.annotation.StringRes
        public static final int abc_searchview_description_clear = 2131230729;
        @android.support.annotation.StringRes
        public static final int abc_searchview_description_query = 2131230730;
        @android.support.annotation.StringRes
        public static final int abc_searchview_description_search = 2131230731;
        @android.support.annotation.StringRes
        public static final int abc_searchview_description_submit = 2131230732;
        @android.support.annotation.StringRes
        public static final int abc_searchview_description_voice = 2131230733;
        @android.support.annotation.StringRes
        public static final int abc_shareactionprovider_share_with = 2131230734;
        @android.support.annotation.StringRes
        public static final int abc_shareactionprovider_share_with_application = 2131230735;
        @android.support.annotation.StringRes
        public static final int abc_toolbar_collapse_description = 2131230736;
        /**
         * The three act_payment_banlace_dialog_ strings, charge, msg and title, hold 2131230742,
         * 2131230743 and 2131230744. The act_set_pay_pwd_ and act_set_payment_ strings continue
         * from 2131230745 to 2131230750.
         */
        @android.support.annotation.StringRes
        public static final int act_payment_banlace_dialog_charge = 2131230742;
        @android.support.annotation.StringRes
        public static final int act_payment_banlace_dialog_msg = 2131230743;
        @android.support.annotation.StringRes
        public static final int act_payment_banlace_dialog_title = 2131230744;
        @android.support.annotation.StringRes
        public static final int act_set_pay_pwd_bottom_hint = 2131230745;
        @android.support.annotation.StringRes
        public static final int act_set_pay_pwd_input_again_hint = 2131230746;
        @android.support.annotation.StringRes
        public static final int act_set_pay_pwd_input_hint = 2131230747;
        @android.support.annotation.StringRes
        public static final int act_set_pay_pwd_title = 2131230748;
        @android.support.annotation.StringRes
        public static final int act_set_payment_balance_enable = 2131230749;
        @android.support.annotation.StringRes
        public static final int act_set_payment_method_head = 2131230750;
        @android.support.annotation.StringRes
        public static final int action_settings = 2131230751;
        @android.support.annotation.StringRes
        public static final int app_name = 2131230771;
        @android.support.annotation.StringRes
        public static final int appbar_scrolling_view_behavior = 2131230772;
        @android.support.annotation.StringRes
        public static final int cancel = 2131230752;
        @android.support.annotation.StringRes
        public static final int connect_fail = 2131230753;
        @android.support.annotation.StringRes
        public static final int conversion = 2131230754;
        /**
         * currency_ni (2131230755) and currency_us (2131230773) have parallel names but are
         * eighteen apart in value. Code that maps one to the other has to name both fields; it
         * cannot step from one value to the other.
         */
        @android.support.annotation.StringRes
        public static final int currency_ni = 2131230755;
        @android.support.annotation.StringRes
        public static final int currency_us = 2131230773;
        @android.support.annotation.StringRes
        public static final int dialog_set_pay_pwd_message = 2131230756;
        @android.support.annotation.StringRes
        public static final int ensure = 2131230757;
        /**
         * error_code_balance, error_code_pwd_error and error_code_pwd_error_contains_time are
         * 2131230758, 2131230759 and 2131230760. Each is its own string handle.
         */
        @android.support.annotation.StringRes
        public static final int error_code_balance = 2131230758;
        @android.support.annotation.StringRes
        public static final int error_code_pwd_error = 2131230759;
        @android.support.annotation.StringRes
        public static final int error_code_pwd_error_contains_time = 2131230760;
        @android.support.annotation.StringRes
        public static final int hint_to_set_paypwd_failed = 2131230761;
        @android.support.annotation.StringRes
        public static final int hint_to_set_paypwd_success = 2131230762;
        @android.support.annotation.StringRes
        public static final int item_select_local_currency = 2131230763;
        @android.support.annotation.StringRes
        public static final int loadingData = 2131230764;
        @android.support.annotation.StringRes
        public static final int password_not_match = 2131230765;
        @android.support.annotation.StringRes
        public static final int pay_pop_title = 2131230766;
        @android.support.annotation.StringRes
        public static final int pay_success = 2131230767;
        @android.support.annotation.StringRes
        public static final int reset_pay_password_message = 2131230768;
        /**
         * status_bar_notification_info_overflow (2131230737) and the four zxing_ strings
         * (2131230738 to 2131230741) are numbered between the abc_ block, which ends at
         * 2131230736, and act_payment_banlace_dialog_charge at 2131230742.
         */
        @android.support.annotation.StringRes
        public static final int status_bar_notification_info_overflow = 2131230737;
        @android.support.annotation.StringRes
        public static final int zxing_app_name = 2131230738;
        @android.support.annotation.StringRes
        public static final int zxing_button_ok = 2131230739;
        @android.support.annotation.StringRes
        public static final int zxing_msg_camera_framework_bug = 2131230740;
        @android.support.annotation.StringRes
        public static final int zxing_msg_default_status = 2131230741;
    }

    /**
     * 330 style handles from 2131427328 to 2131427657. In these field names each dot of a style
     * name is written as an underscore, so Theme_AppCompat_Light is the handle of the style named
     * Theme.AppCompat.Light.
     */
    public static final class style {
        /**
         * style.AVLoadingIndicatorView (2131427452) is a style handle. The AVLoadingIndicatorView_
         * entries in styleable are positions within an attribute group, and the two share only a
         * name.
         */
        @android.support.annotation.StyleRes
        public static final int AVLoadingIndicatorView = 2131427452;
        @android.support.annotation.StyleRes
        public static final int AVLoadingIndicatorView_Large = 2131427453;
        @android.support.annotation.StyleRes
        public static final int AVLoadingIndicatorView_Small = 2131427454;
        @android.support.annotation.StyleRes
        public static final int AlertDialog_AppCompat = 2131427455;
        @android.support.annotation.StyleRes
        public static final int AlertDialog_AppCompat_Light = 2131427456;
        @android.support.annotation.StyleRes
        public static final int Animation_AppCompat_Dialog = 2131427457;
        @android.support.annotation.StyleRes
        public static final int Animation_AppCompat_DropDownUp = 2131427458;
        @android.support.annotation.StyleRes
        public static final int Base_AlertDialog_AppCompat = 2131427459;
        @android.support.annotation.StyleRes
        public static final int Base_AlertDialog_AppCompat_Light = 2131427460;
        @android.support.annotation.StyleRes
        public static final int Base_Animation_AppCompat_Dialog = 2131427461;
        @android.support.annotation.StyleRes
        public static final int Base_Animation_AppCompat_DropDownUp = 2131427462;
        @android.support.annotation.StyleRes
        public static final int Base_DialogWindowTitleBackground_AppCompat = 2131427464;
        @android.support.annotation.StyleRes
        public static final int Base_DialogWindowTitle_AppCompat = 2131427463;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat = 2131427375;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Body1 = 2131427376;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Body2 = 2131427377;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Button = 2131427354;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Caption = 2131427378;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Display1 = 2131427379;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Display2 = 2131427380;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Display3 = 2131427381;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Display4 = 2131427382;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Headline = 2131427383;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Inverse = 2131427332;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Large = 2131427384;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131427333;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427385;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427386;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Medium = 2131427387;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131427334;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Menu = 2131427388;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult = 2131427465;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131427389;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131427390;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Small = 2131427391;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131427335;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Subhead = 2131427392;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131427336;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Title = 2131427393;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131427337;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427394;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427395;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427396;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427397;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427398;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427399;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427400;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131427401;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131427448;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131427466;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427402;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427403;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131427404;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131427405;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427467;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427406;
        @android.support.annotation.StyleRes
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427407;
        @android.support.annotation.StyleRes
        public static final int Base_ThemeOverlay_AppCompat = 2131427476;
        @android.support.annotation.StyleRes
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131427477;
        @android.support.annotation.StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2131427478;
        @android.support.annotation.StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131427479;
        @android.support.annotation.StyleRes
        public static final int Base_ThemeOverlay_AppCompat_Light = 2131427480;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat = 2131427408;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_CompactMenu = 2131427468;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_Dialog = 2131427338;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131427330;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2131427469;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131427470;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131427471;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_Light = 2131427409;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131427472;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog = 2131427339;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131427331;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131427473;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131427474;
        @android.support.annotation.StyleRes
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131427475;
        @android.support.annotation.StyleRes
        public static final int Base_V11_Theme_AppCompat_Dialog = 2131427340;
        @android.support.annotation.StyleRes
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131427341;
        @android.support.annotation.StyleRes
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131427350;
        @android.support.annotation.StyleRes
        public static final int Base_V12_Widget_AppCompat_EditText = 2131427351;
        @android.support.annotation.StyleRes
        public static final int Base_V21_Theme_AppCompat = 2131427410;
        @android.support.annotation.StyleRes
        public static final int Base_V21_Theme_AppCompat_Dialog = 2131427411;
        @android.support.annotation.StyleRes
        public static final int Base_V21_Theme_AppCompat_Light = 2131427412;
        @android.support.annotation.StyleRes
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131427413;
        @android.support.annotation.StyleRes
        public static final int Base_V22_Theme_AppCompat = 2131427446;
        @android.support.annotation.StyleRes
        public static final int Base_V22_Theme_AppCompat_Light = 2131427447;
        @android.support.annotation.StyleRes
        public static final int Base_V23_Theme_AppCompat = 2131427449;
        @android.support.annotation.StyleRes
        public static final int Base_V23_Theme_AppCompat_Light = 2131427450;
        @android.support.annotation.StyleRes
        public static final int Base_V7_Theme_AppCompat = 2131427481;
        @android.support.annotation.StyleRes
        public static final int Base_V7_Theme_AppCompat_Dialog = 2131427482;
        @android.support.annotation.StyleRes
        public static final int Base_V7_Theme_AppCompat_Light = 2131427483;
        @android.support.annotation.StyleRes
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131427484;
        @android.support.annotation.StyleRes
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131427485;
        @android.support.annotation.StyleRes
        public static final int Base_V7_Widget_AppCompat_EditText = 2131427486;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ActionBar = 2131427487;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131427488;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131427489;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131427414;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131427415;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ActionButton = 2131427416;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131427417;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131427418;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ActionMode = 2131427490;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ActivityChooserView = 2131427491;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131427352;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Button = 2131427419;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ButtonBar = 2131427423;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131427493;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Button_Borderless = 2131427420;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131427421;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131427492;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Button_Colored = 2131427451;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Button_Small = 2131427422;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131427424;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131427425;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131427494;
        /**
         * Base_Widget_AppCompat_DrawerArrowToggle holds 2131427328, the lowest style value,
         * although it is declared far down the Base_ list.
         */
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131427328;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131427495;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131427426;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_EditText = 2131427353;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar = 2131427496;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131427497;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131427498;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131427427;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427428;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131427429;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131427430;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131427431;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ListPopupWindow = 2131427432;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ListView = 2131427433;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ListView_DropDown = 2131427434;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ListView_Menu = 2131427435;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_PopupMenu = 2131427436;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131427437;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_PopupWindow = 2131427499;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ProgressBar = 2131427342;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131427343;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_RatingBar = 2131427438;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_SearchView = 2131427500;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131427501;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Spinner = 2131427439;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131427440;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131427441;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Toolbar = 2131427502;
        @android.support.annotation.StyleRes
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131427442;
        /**
         * Base_Widget_Design_TabLayout (2131427503) and Widget_Design_TabLayout (2131427329) are
         * two separate style handles despite the shared suffix.
         */
        @android.support.annotation.StyleRes
        public static final int Base_Widget_Design_TabLayout = 2131427503;
        @android.support.annotation.StyleRes
        public static final int CustomDialog = 2131427504;
        @android.support.annotation.StyleRes
        public static final int CustomProgressDialog = 2131427505;
        @android.support.annotation.StyleRes
        public static final int Platform_AppCompat = 2131427344;
        @android.support.annotation.StyleRes
        public static final int Platform_AppCompat_Light = 2131427345;
        @android.support.annotation.StyleRes
        public static final int Platform_ThemeOverlay_AppCompat = 2131427443;
        @android.support.annotation.StyleRes
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131427444;
        @android.support.annotation.StyleRes
        public static final int Platform_ThemeOverlay_AppCompat_Light = 2131427445;
        @android.support.annotation.StyleRes
        public static final int Platform_V11_AppCompat = 2131427346;
        @android.support.annotation.StyleRes
        public static final int Platform_V11_AppCompat_Light = 2131427347;
        @android.support.annotation.StyleRes
        public static final int Platform_V14_AppCompat = 2131427355;
        @android.support.annotation.StyleRes
        public static final int Platform_V14_AppCompat_Light = 2131427356;
        @android.support.annotation.StyleRes
        public static final int Platform_Widget_AppCompat_Spinner = 2131427348;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131427362;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131427363;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_ActionButton_Overflow = 2131427364;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131427365;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131427366;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131427367;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131427368;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131427374;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131427369;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131427370;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131427371;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131427372;
        @android.support.annotation.StyleRes
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131427373;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat = 2131427506;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Body1 = 2131427507;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Body2 = 2131427508;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Button = 2131427509;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Caption = 2131427510;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Display1 = 2131427511;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Display2 = 2131427512;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Display3 = 2131427513;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Display4 = 2131427514;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Headline = 2131427515;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Inverse = 2131427516;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Large = 2131427517;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Large_Inverse = 2131427518;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131427519;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131427520;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427521;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427522;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Medium = 2131427523;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Medium_Inverse = 2131427524;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Menu = 2131427525;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131427526;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_SearchResult_Title = 2131427527;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Small = 2131427528;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Small_Inverse = 2131427529;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Subhead = 2131427530;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131427531;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Title = 2131427532;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Title_Inverse = 2131427533;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427534;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427535;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427536;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427537;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427538;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427539;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131427540;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427541;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131427542;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_Button = 2131427543;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131427544;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131427545;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427546;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427547;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_Switch = 2131427548;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131427549;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131427550;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_Design_Error = 2131427551;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_Design_Hint = 2131427552;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_Design_Snackbar_Message = 2131427553;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_Design_Tab = 2131427554;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_StatusBar_EventContent = 2131427357;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_StatusBar_EventContent_Info = 2131427358;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131427359;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_StatusBar_EventContent_Time = 2131427360;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_StatusBar_EventContent_Title = 2131427361;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427555;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427556;
        @android.support.annotation.StyleRes
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427557;
        /**
         * style.Theme (2131427558) is a style handle. styleable Theme_ entries are positions in an
         * attribute group and are not derived from this number.
         */
        @android.support.annotation.StyleRes
        public static final int Theme = 2131427558;
        @android.support.annotation.StyleRes
        public static final int ThemeOverlay_AppCompat = 2131427576;
        @android.support.annotation.StyleRes
        public static final int ThemeOverlay_AppCompat_ActionBar = 2131427577;
        @android.support.annotation.StyleRes
        public static final int ThemeOverlay_AppCompat_Dark = 2131427578;
        @android.support.annotation.StyleRes
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131427579;
        @android.support.annotation.StyleRes
        public static final int ThemeOverlay_AppCompat_Light = 2131427580;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat = 2131427559;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_CompactMenu = 2131427560;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_Dialog = 2131427561;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_DialogWhenLarge = 2131427564;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_Dialog_Alert = 2131427562;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_Dialog_MinWidth = 2131427563;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_Light = 2131427565;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_Light_DarkActionBar = 2131427566;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_Light_Dialog = 2131427567;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131427570;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_Light_Dialog_Alert = 2131427568;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131427569;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_Light_NoActionBar = 2131427571;
        @android.support.annotation.StyleRes
        public static final int Theme_AppCompat_NoActionBar = 2131427572;
        @android.support.annotation.StyleRes
        public static final int Theme_SytaLorTheme = 2131427573;
        @android.support.annotation.StyleRes
        public static final int Theme_SytaLorTheme_Translucent = 2131427574;
        /**
         * Theme_Payment (2131427575) follows the two theme entries above it in value but not
         * alphabetically. ThemeOverlay_AppCompat, declared earlier, continues at 2131427576.
         */
        @android.support.annotation.StyleRes
        public static final int Theme_Payment = 2131427575;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ActionBar = 2131427581;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ActionBar_Solid = 2131427582;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ActionBar_TabBar = 2131427583;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ActionBar_TabText = 2131427584;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ActionBar_TabView = 2131427585;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ActionButton = 2131427586;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ActionButton_CloseMode = 2131427587;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ActionButton_Overflow = 2131427588;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ActionMode = 2131427589;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ActivityChooserView = 2131427590;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_AutoCompleteTextView = 2131427591;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Button = 2131427592;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ButtonBar = 2131427598;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131427599;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Button_Borderless = 2131427593;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Button_Borderless_Colored = 2131427594;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131427595;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Button_Colored = 2131427596;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Button_Small = 2131427597;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131427600;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131427601;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_CompoundButton_Switch = 2131427602;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_DrawerArrowToggle = 2131427603;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_DropDownItem_Spinner = 2131427604;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_EditText = 2131427605;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionBar = 2131427606;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131427607;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131427608;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131427609;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131427610;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131427611;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427612;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131427613;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131427614;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionButton = 2131427615;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131427616;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131427617;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131427618;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ActivityChooserView = 2131427619;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131427620;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131427621;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ListPopupWindow = 2131427622;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_ListView_DropDown = 2131427623;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_PopupMenu = 2131427624;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131427625;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_SearchView = 2131427626;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131427627;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ListPopupWindow = 2131427628;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ListView = 2131427629;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ListView_DropDown = 2131427630;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ListView_Menu = 2131427631;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_PopupMenu = 2131427632;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_PopupMenu_Overflow = 2131427633;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_PopupWindow = 2131427634;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ProgressBar = 2131427635;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131427636;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_RatingBar = 2131427637;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_SearchView = 2131427638;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_SearchView_ActionBar = 2131427639;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Spinner = 2131427640;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Spinner_DropDown = 2131427641;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131427642;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Spinner_Underlined = 2131427643;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_TextView_SpinnerItem = 2131427644;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Toolbar = 2131427645;
        @android.support.annotation.StyleRes
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131427646;
        @android.support.annotation.StyleRes
        public static final int Widget_Design_AppBarLayout = 2131427647;
        @android.support.annotation.StyleRes
        public static final int Widget_Design_CollapsingToolbar = 2131427648;
        @android.support.annotation.StyleRes
        public static final int Widget_Design_CoordinatorLayout = 2131427649;
        @android.support.annotation.StyleRes
        public static final int Widget_Design_FloatingActionButton = 2131427650;
        @android.support.annotation.StyleRes
        public static final int Widget_Design_NavigationView = 2131427651;
        @android.support.annotation.StyleRes
        public static final int Widget_Design_ScrimInsetsFrameLayout = 2131427652;
        @android.support.annotation.StyleRes
        public static final int Widget_Design_Snackbar = 2131427653;
        @android.support.annotation.StyleRes
        public static final int Widget_Design_TabLayout = 2131427329;
        @android.support.annotation.StyleRes
        public static final int Widget_Design_TextInputLayout = 2131427654;
        @android.support.annotation.StyleRes
        public static final int divide_style = 2131427655;
        @android.support.annotation.StyleRes
        public static final int input_pwd_edittext = 2131427656;
        @android.support.annotation.StyleRes
        public static final int myTransparent = 2131427657;
        /**
         * zxing_CaptureTheme holds 2131427349, well below the other entries declared near it.
         */
        @android.support.annotation.StyleRes
        public static final int zxing_CaptureTheme = 2131427349;
    }

    /**
     * Positions, not resource handles. Each entry is the place of one attribute within a group's
     * attribute array, used as the index argument of TypedArray getters, which return the supplied
     * default when the attribute is unset. In every group the android_ entries, which name
     * platform attributes absent from attr, take the lowest positions. The group's own attributes
     * follow in ascending attr value, with no gaps. Declaration here is alphabetical, not by
     * position.
     */
    public static final class styleable {
        /**
         * Six positions, 0 to 5. They line up with attr values 2130771972 (minWidth) through
         * 2130771977 (indicatorColor) in that order, so a read of indicatorColor needs an array of
         * at least six entries.
         */
        @android.support.annotation.StyleableRes
        public static final int AVLoadingIndicatorView_indicatorColor = 5;
        @android.support.annotation.StyleableRes
        public static final int AVLoadingIndicatorView_indicatorName = 4;
        @android.support.annotation.StyleableRes
        public static final int AVLoadingIndicatorView_maxHeight = 3;
        @android.support.annotation.StyleableRes
        public static final int AVLoadingIndicatorView_maxWidth = 1;
        @android.support.annotation.StyleableRes
        public static final int AVLoadingIndicatorView_minHeight = 2;
        @android.support.annotation.StyleableRes
        public static final int AVLoadingIndicatorView_minWidth = 0;
        /**
         * The ActionBarLayout group has one platform entry, at position 0.
         */
        @android.support.annotation.StyleableRes
        public static final int ActionBarLayout_android_layout_gravity = 0;
        /**
         * Twenty-seven positions, 0 to 26, one for each attribute of the group. height
         * (2130771969) is 0, title 1, and so on up to homeAsUpIndicator (2130772158) at 26. The
         * numbers taken as a whole confirm the ascending rule; background at 10, for instance, is
         * 2130771986.
         */
        @android.support.annotation.StyleableRes
        public static final int ActionBar_background = 10;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_backgroundSplit = 12;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_backgroundStacked = 11;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_contentInsetEnd = 21;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_contentInsetLeft = 22;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_contentInsetRight = 23;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_contentInsetStart = 20;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_customNavigationLayout = 13;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_displayOptions = 3;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_divider = 9;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_elevation = 24;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_height = 0;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_hideOnContentScroll = 19;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_homeAsUpIndicator = 26;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_homeLayout = 14;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_icon = 7;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_indeterminateProgressStyle = 16;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_itemPadding = 18;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_logo = 8;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_navigationMode = 2;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_popupTheme = 25;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_progressBarPadding = 17;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_progressBarStyle = 15;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_subtitle = 4;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_subtitleTextStyle = 6;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_title = 1;
        @android.support.annotation.StyleableRes
        public static final int ActionBar_titleTextStyle = 5;
        /**
         * The ActionMenuItemView group has a single platform entry, at position 0.
         */
        @android.support.annotation.StyleableRes
        public static final int ActionMenuItemView_android_minWidth = 0;
        /**
         * Six positions, 0 to 5: height, titleTextStyle, subtitleTextStyle, background,
         * backgroundSplit, closeItemLayout. These are the attr values 2130771969, 2130771981,
         * 2130771982, 2130771986, 2130771988 and 2130772002, in ascending order.
         */
        @android.support.annotation.StyleableRes
        public static final int ActionMode_background = 3;
        @android.support.annotation.StyleableRes
        public static final int ActionMode_backgroundSplit = 4;
        @android.support.annotation.StyleableRes
        public static final int ActionMode_closeItemLayout = 5;
        @android.support.annotation.StyleableRes
        public static final int ActionMode_height = 0;
        @android.support.annotation.StyleableRes
        public static final int ActionMode_subtitleTextStyle = 2;
        @android.support.annotation.StyleableRes
        public static final int ActionMode_titleTextStyle = 1;
        /**
         * initialActivityCount (2130772003) is 0 and expandActivityOverflowButtonDrawable
         * (2130772004) is 1.
         */
        @android.support.annotation.StyleableRes
        public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 1;
        @android.support.annotation.StyleableRes
        public static final int ActivityChooserView_initialActivityCount = 0;
        /**
         * One platform entry at 0, then buttonPanelSideLayout, listLayout, multiChoiceItemLayout,
         * singleChoiceItemLayout and listItemLayout at 1 to 5. They track attr 2130772005 through
         * 2130772009, so each position equals the value minus 2130772004.
         */
        @android.support.annotation.StyleableRes
        public static final int AlertDialog_android_layout = 0;
        @android.support.annotation.StyleableRes
        public static final int AlertDialog_buttonPanelSideLayout = 1;
        @android.support.annotation.StyleableRes
        public static final int AlertDialog_listItemLayout = 5;
        @android.support.annotation.StyleableRes
        public static final int AlertDialog_listLayout = 2;
        @android.support.annotation.StyleableRes
        public static final int AlertDialog_multiChoiceItemLayout = 3;
        @android.support.annotation.StyleableRes
        public static final int AlertDialog_singleChoiceItemLayout = 4;
        /**
         * layout_scrollFlags (2130772011) is 0 and layout_scrollInterpolator (2130772012) is 1.
         */
        @android.support.annotation.StyleableRes
        public static final int AppBarLayout_LayoutParams_layout_scrollFlags = 0;
        @android.support.annotation.StyleableRes
        public static final int AppBarLayout_LayoutParams_layout_scrollInterpolator = 1;
        /**
         * The platform background entry is 0, then elevation (2130772000) is 1 and expanded
         * (2130772010) is 2.
         */
        @android.support.annotation.StyleableRes
        public static final int AppBarLayout_android_background = 0;
        @android.support.annotation.StyleableRes
        public static final int AppBarLayout_elevation = 1;
        @android.support.annotation.StyleableRes
        public static final int AppBarLayout_expanded = 2;
        /**
         * The platform textAppearance entry is 0 and textAllCaps is 1.
         */
        @android.support.annotation.StyleableRes
        public static final int AppCompatTextView_android_textAppearance = 0;
        @android.support.annotation.StyleableRes
        public static final int AppCompatTextView_textAllCaps = 1;
        /**
         * layout_collapseMode (2130772014) is 0 and layout_collapseParallaxMultiplier (2130772015)
         * is 1.
         */
        @android.support.annotation.StyleableRes
        public static final int CollapsingAppBarLayout_LayoutParams_layout_collapseMode = 0;
        @android.support.annotation.StyleableRes
        public static final int CollapsingAppBarLayout_LayoutParams_layout_collapseParallaxMultiplier = 1;
        /**
         * Fourteen positions, 0 to 13. title (2130771971) is 0. Positions 1 to 13 equal the attr
         * value minus 2130772015, for example expandedTitleMargin 2130772016 maps to 1 and
         * titleEnabled 2130772028 maps to 13.
         */
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 11;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 7;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_contentScrim = 8;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 12;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMargin = 1;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 5;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 4;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 2;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 3;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 6;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_statusBarScrim = 9;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_title = 0;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_titleEnabled = 13;
        @android.support.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_toolbarId = 10;
        /**
         * The platform button entry is 0, buttonTint (2130772029) is 1 and buttonTintMode
         * (2130772030) is 2.
         */
        @android.support.annotation.StyleableRes
        public static final int CompoundButton_android_button = 0;
        @android.support.annotation.StyleableRes
        public static final int CompoundButton_buttonTint = 1;
        @android.support.annotation.StyleableRes
        public static final int CompoundButton_buttonTintMode = 2;
        /**
         * The platform layout_gravity entry is 0. Then come layout_behavior, layout_anchor,
         * layout_keyline and layout_anchorGravity at 1 to 4, matching attr 2130772033 through
         * 2130772036. Their alphabetical declaration hides this order.
         */
        @android.support.annotation.StyleableRes
        public static final int CoordinatorLayout_LayoutParams_android_layout_gravity = 0;
        @android.support.annotation.StyleableRes
        public static final int CoordinatorLayout_LayoutParams_layout_anchor = 2;
        @android.support.annotation.StyleableRes
        public static final int CoordinatorLayout_LayoutParams_layout_anchorGravity = 4;
        @android.support.annotation.StyleableRes
        public static final int CoordinatorLayout_LayoutParams_layout_behavior = 1;
        @android.support.annotation.StyleableRes
        public static final int CoordinatorLayout_LayoutParams_layout_keyline = 3;
        /**
         * keylines (2130772031) is 0 and statusBarBackground (2130772032) is 1. This is a
         * different group from CoordinatorLayout_LayoutParams above, so its positions start from 0
         * again.
         */
        @android.support.annotation.StyleableRes
        public static final int CoordinatorLayout_keylines = 0;
        @android.support.annotation.StyleableRes
        public static final int CoordinatorLayout_statusBarBackground = 1;
        /**
         * Eight positions, 0 to 7. Each equals the attr value minus 2130772037. color (2130772037)
         * maps to 0 and thickness (2130772044) maps to 7.
         */
        @android.support.annotation.StyleableRes
        public static final int DrawerArrowToggle_arrowHeadLength = 4;
        @android.support.annotation.StyleableRes
        public static final int DrawerArrowToggle_arrowShaftLength = 5;
        @android.support.annotation.StyleableRes
        public static final int DrawerArrowToggle_barLength = 6;
        @android.support.annotation.StyleableRes
        public static final int DrawerArrowToggle_color = 0;
        @android.support.annotation.StyleableRes
        public static final int DrawerArrowToggle_drawableSize = 2;
        @android.support.annotation.StyleableRes
        public static final int DrawerArrowToggle_gapBetweenBars = 3;
        @android.support.annotation.StyleableRes
        public static final int DrawerArrowToggle_spinBars = 1;
        @android.support.annotation.StyleableRes
        public static final int DrawerArrowToggle_thickness = 7;
        /**
         * Eight positions. The platform background entry is 0 and elevation is 1. Then come
         * rippleColor, fabSize, pressedTranslationZ and borderWidth (2130772045 to 2130772048) at
         * 2 to 5, and backgroundTint and backgroundTintMode (2130772236, 2130772237) at 6 and 7.
         */
        @android.support.annotation.StyleableRes
        public static final int FloatingActionButton_android_background = 0;
        @android.support.annotation.StyleableRes
        public static final int FloatingActionButton_backgroundTint = 6;
        @android.support.annotation.StyleableRes
        public static final int FloatingActionButton_backgroundTintMode = 7;
        @android.support.annotation.StyleableRes
        public static final int FloatingActionButton_borderWidth = 5;
        @android.support.annotation.StyleableRes
        public static final int FloatingActionButton_elevation = 1;
        @android.support.annotation.StyleableRes
        public static final int FloatingActionButton_fabSize = 3;
        @android.support.annotation.StyleableRes
        public static final int FloatingActionButton_pressedTranslationZ = 4;
        @android.support.annotation.StyleableRes
        public static final int FloatingActionButton_rippleColor = 2;
        /**
         * Two positions, isUsePadding at 0 and isUseBackGround at 1, following their attr values
         * 2130772049 and 2130772050.
         */
        @android.support.annotation.StyleableRes
        public static final int InputPwdView_isUseBackGround = 1;
        @android.support.annotation.StyleableRes
        public static final int InputPwdView_isUsePadding = 0;
        /**
         * Two positions, xml at 0 and random_keys at 1, following their attr values 2130772051 and
         * 2130772052.
         */
        @android.support.annotation.StyleableRes
        public static final int KeyboardEditText_random_keys = 1;
        @android.support.annotation.StyleableRes
        public static final int KeyboardEditText_xml = 0;
        /**
         * The LinearLayoutCompat_Layout group has only platform entries: layout_gravity 0,
         * layout_width 1, layout_height 2 and layout_weight 3.
         */
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_gravity = 0;
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_height = 2;
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_weight = 3;
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_Layout_android_layout_width = 1;
        /**
         * Nine positions. Five platform entries fill 0 to 4. Then come divider (2130771985) at 5
         * and measureWithLargestChild, showDividers and dividerPadding (2130772053 to 2130772055)
         * at 6 to 8.
         */
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_android_baselineAligned = 2;
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 3;
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_android_gravity = 0;
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_android_orientation = 1;
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_android_weightSum = 4;
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_divider = 5;
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_dividerPadding = 8;
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_measureWithLargestChild = 6;
        @android.support.annotation.StyleableRes
        public static final int LinearLayoutCompat_showDividers = 7;
        /**
         * The ListPopupWindow group has two platform entries, dropDownHorizontalOffset at 0 and
         * dropDownVerticalOffset at 1.
         */
        @android.support.annotation.StyleableRes
        public static final int ListPopupWindow_android_dropDownHorizontalOffset = 0;
        @android.support.annotation.StyleableRes
        public static final int ListPopupWindow_android_dropDownVerticalOffset = 1;
        /**
         * The MenuGroup group has six platform entries at 0 to 5 and no entry from attr.
         */
        @android.support.annotation.StyleableRes
        public static final int MenuGroup_android_checkableBehavior = 5;
        @android.support.annotation.StyleableRes
        public static final int MenuGroup_android_enabled = 0;
        @android.support.annotation.StyleableRes
        public static final int MenuGroup_android_id = 1;
        @android.support.annotation.StyleableRes
        public static final int MenuGroup_android_menuCategory = 3;
        @android.support.annotation.StyleableRes
        public static final int MenuGroup_android_orderInCategory = 4;
        @android.support.annotation.StyleableRes
        public static final int MenuGroup_android_visible = 2;
        /**
         * Seventeen positions. Platform entries fill 0 to 12. Then come showAsAction,
         * actionLayout, actionViewClass and actionProviderClass at 13 to 16, matching attr
         * 2130772056 through 2130772059.
         */
        @android.support.annotation.StyleableRes
        public static final int MenuItem_actionLayout = 14;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_actionProviderClass = 16;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_actionViewClass = 15;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_alphabeticShortcut = 9;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_checkable = 11;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_checked = 3;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_enabled = 1;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_icon = 0;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_id = 2;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_menuCategory = 5;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_numericShortcut = 10;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_onClick = 12;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_orderInCategory = 6;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_title = 7;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_titleCondensed = 8;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_android_visible = 4;
        @android.support.annotation.StyleableRes
        public static final int MenuItem_showAsAction = 13;
        /**
         * Seven platform entries take 0 to 6, and preserveIconSpacing (2130772060) takes 7.
         */
        @android.support.annotation.StyleableRes
        public static final int MenuView_android_headerBackground = 4;
        @android.support.annotation.StyleableRes
        public static final int MenuView_android_horizontalDivider = 2;
        @android.support.annotation.StyleableRes
        public static final int MenuView_android_itemBackground = 5;
        @android.support.annotation.StyleableRes
        public static final int MenuView_android_itemIconDisabledAlpha = 6;
        @android.support.annotation.StyleableRes
        public static final int MenuView_android_itemTextAppearance = 1;
        @android.support.annotation.StyleableRes
        public static final int MenuView_android_verticalDivider = 3;
        @android.support.annotation.StyleableRes
        public static final int MenuView_android_windowAnimationStyle = 0;
        @android.support.annotation.StyleableRes
        public static final int MenuView_preserveIconSpacing = 7;
        /**
         * Ten positions. Three platform entries fill 0 to 2 and elevation (2130772000) is 3. Then
         * menu, itemIconTint, itemTextColor, itemBackground, itemTextAppearance and headerLayout
         * fill 4 to 9, each equal to the attr value minus 2130772057.
         */
        @android.support.annotation.StyleableRes
        public static final int NavigationView_android_background = 0;
        @android.support.annotation.StyleableRes
        public static final int NavigationView_android_fitsSystemWindows = 1;
        @android.support.annotation.StyleableRes
        public static final int NavigationView_android_maxWidth = 2;
        @android.support.annotation.StyleableRes
        public static final int NavigationView_elevation = 3;
        @android.support.annotation.StyleableRes
        public static final int NavigationView_headerLayout = 9;
        @android.support.annotation.StyleableRes
        public static final int NavigationView_itemBackground = 7;
        @android.support.annotation.StyleableRes
        public static final int NavigationView_itemIconTint = 5;
        @android.support.annotation.StyleableRes
        public static final int NavigationView_itemTextAppearance = 8;
        @android.support.annotation.StyleableRes
        public static final int NavigationView_itemTextColor = 6;
        @android.support.annotation.StyleableRes
        public static final int NavigationView_menu = 4;
        /**
         * The PopupWindowBackgroundState group has a single position, 0, for state_above_anchor
         * (2130772068).
         */
        @android.support.annotation.StyleableRes
        public static final int PopupWindowBackgroundState_state_above_anchor = 0;
        /**
         * The platform popupBackground entry is 0 and overlapAnchor (2130772067) is 1.
         */
        @android.support.annotation.StyleableRes
        public static final int PopupWindow_android_popupBackground = 0;
        @android.support.annotation.StyleableRes
        public static final int PopupWindow_overlapAnchor = 1;
        /**
         * The ScrimInsetsFrameLayout group has a single position, 0, for insetForeground
         * (2130772069).
         */
        @android.support.annotation.StyleableRes
        public static final int ScrimInsetsFrameLayout_insetForeground = 0;
        /**
         * The ScrollingViewBehavior_Params group has a single position, 0, for behavior_overlapTop
         * (2130772070).
         */
        @android.support.annotation.StyleableRes
        public static final int ScrollingViewBehavior_Params_behavior_overlapTop = 0;
        /**
         * Seventeen positions. Four platform entries fill 0 to 3. The remaining thirteen, from
         * layout (2130772071) to submitBackground (2130772083), fill 4 to 16, each equal to the
         * attr value minus 2130772067.
         */
        @android.support.annotation.StyleableRes
        public static final int SearchView_android_focusable = 0;
        @android.support.annotation.StyleableRes
        public static final int SearchView_android_imeOptions = 3;
        @android.support.annotation.StyleableRes
        public static final int SearchView_android_inputType = 2;
        @android.support.annotation.StyleableRes
        public static final int SearchView_android_maxWidth = 1;
        @android.support.annotation.StyleableRes
        public static final int SearchView_closeIcon = 8;
        @android.support.annotation.StyleableRes
        public static final int SearchView_commitIcon = 13;
        @android.support.annotation.StyleableRes
        public static final int SearchView_defaultQueryHint = 7;
        @android.support.annotation.StyleableRes
        public static final int SearchView_goIcon = 9;
        @android.support.annotation.StyleableRes
        public static final int SearchView_iconifiedByDefault = 5;
        @android.support.annotation.StyleableRes
        public static final int SearchView_layout = 4;
        @android.support.annotation.StyleableRes
        public static final int SearchView_queryBackground = 15;
        @android.support.annotation.StyleableRes
        public static final int SearchView_queryHint = 6;
        @android.support.annotation.StyleableRes
        public static final int SearchView_searchHintIcon = 11;
        @android.support.annotation.StyleableRes
        public static final int SearchView_searchIcon = 10;
        @android.support.annotation.StyleableRes
        public static final int SearchView_submitBackground = 16;
        @android.support.annotation.StyleableRes
        public static final int SearchView_suggestionRowLayout = 14;
        @android.support.annotation.StyleableRes
        public static final int SearchView_voiceIcon = 12;
        /**
         * The platform maxWidth entry is 0, elevation is 1 and maxActionInlineWidth (2130772084)
         * is 2.
         */
        @android.support.annotation.StyleableRes
        public static final int SnackbarLayout_android_maxWidth = 0;
        @android.support.annotation.StyleableRes
        public static final int SnackbarLayout_elevation = 1;
        @android.support.annotation.StyleableRes
        public static final int SnackbarLayout_maxActionInlineWidth = 2;
        /**
         * Three platform entries take 0 to 2: popupBackground, prompt and dropDownWidth.
         * popupTheme (2130772001) takes 3.
         */
        @android.support.annotation.StyleableRes
        public static final int Spinner_android_dropDownWidth = 2;
        @android.support.annotation.StyleableRes
        public static final int Spinner_android_popupBackground = 0;
        @android.support.annotation.StyleableRes
        public static final int Spinner_android_prompt = 1;
        @android.support.annotation.StyleableRes
        public static final int Spinner_popupTheme = 3;
        /**
         * Ten positions. Platform textOn, textOff and thumb take 0 to 2. track through showText
         * (2130772085 to 2130772091) take 3 to 9, each equal to the attr value minus 2130772082.
         */
        @android.support.annotation.StyleableRes
        public static final int SwitchCompat_android_textOff = 1;
        @android.support.annotation.StyleableRes
        public static final int SwitchCompat_android_textOn = 0;
        @android.support.annotation.StyleableRes
        public static final int SwitchCompat_android_thumb = 2;
        @android.support.annotation.StyleableRes
        public static final int SwitchCompat_showText = 9;
        @android.support.annotation.StyleableRes
        public static final int SwitchCompat_splitTrack = 8;
        @android.support.annotation.StyleableRes
        public static final int SwitchCompat_switchMinWidth = 6;
        @android.support.annotation.StyleableRes
        public static final int SwitchCompat_switchPadding = 7;
        @android.support.annotation.StyleableRes
        public static final int SwitchCompat_switchTextAppearance = 5;
        @android.support.annotation.StyleableRes
        public static final int SwitchCompat_thumbTextPadding = 4;
        @android.support.annotation.StyleableRes
        public static final int SwitchCompat_track = 3;
        /**
         * Sixteen positions, 0 to 15, with no platform entries. Each equals the attr value minus
         * 2130772092. tabIndicatorColor (2130772092) maps to 0 and tabPadding (2130772107) maps to
         * 15, so the array must hold all sixteen.
         */
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabBackground = 3;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabContentStart = 2;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabGravity = 5;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabIndicatorColor = 0;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabIndicatorHeight = 1;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabMaxWidth = 7;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabMinWidth = 6;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabMode = 4;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabPadding = 15;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabPaddingBottom = 14;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabPaddingEnd = 13;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabPaddingStart = 11;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabPaddingTop = 12;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabSelectedTextColor = 10;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabTextAppearance = 8;
        @android.support.annotation.StyleableRes
        public static final int TabLayout_tabTextColor = 9;
        /**
         * Four platform entries take 0 to 3, in the order textSize, typeface, textStyle,
         * textColor. textAllCaps takes 4.
         */
        @android.support.annotation.StyleableRes
        public static final int TextAppearance_android_textColor = 3;
        @android.support.annotation.StyleableRes
        public static final int TextAppearance_android_textSize = 0;
        @android.support.annotation.StyleableRes
        public static final int TextAppearance_android_textStyle = 2;
        @android.support.annotation.StyleableRes
        public static final int TextAppearance_android_typeface = 1;
        @android.support.annotation.StyleableRes
        public static final int TextAppearance_textAllCaps = 4;
        /**
         * The platform textColorHint and hint entries take 0 and 1. hintTextAppearance,
         * errorEnabled, errorTextAppearance and hintAnimationEnabled (2130772108 to 2130772111)
         * take 2 to 5.
         */
        @android.support.annotation.StyleableRes
        public static final int TextInputLayout_android_hint = 1;
        @android.support.annotation.StyleableRes
        public static final int TextInputLayout_android_textColorHint = 0;
        @android.support.annotation.StyleableRes
        public static final int TextInputLayout_errorEnabled = 3;
        @android.support.annotation.StyleableRes
        public static final int TextInputLayout_errorTextAppearance = 4;
        @android.support.annotation.StyleableRes
        public static final int TextInputLayout_hintAnimationEnabled = 5;
        @android.support.annotation.StyleableRes
        public static final int TextInputLayout_hintTextAppearance = 2;
        /**
         * The Theme group is the largest, with positions 0 to 107. Platform windowIsFloating and
         * windowAnimationStyle take 0 and 1. Every other position equals the attr value minus
         * 2130772110. For example, colorAccent is 2130772193 − 2130772110 = 83, and switchStyle is
         * 2130772217 − 2130772110 = 107, so the array read here needs 108 entries.
         */
        @android.support.annotation.StyleableRes
        public static final int Theme_actionBarDivider = 23;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionBarItemBackground = 24;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionBarPopupTheme = 17;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionBarSize = 22;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionBarSplitStyle = 19;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionBarStyle = 18;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionBarTabBarStyle = 13;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionBarTabStyle = 12;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionBarTabTextStyle = 14;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionBarTheme = 20;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionBarWidgetTheme = 21;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionButtonStyle = 49;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionDropDownStyle = 45;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionMenuTextAppearance = 25;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionMenuTextColor = 26;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModeBackground = 29;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModeCloseButtonStyle = 28;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModeCloseDrawable = 31;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModeCopyDrawable = 33;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModeCutDrawable = 32;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModeFindDrawable = 37;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModePasteDrawable = 34;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModePopupWindowStyle = 39;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModeSelectAllDrawable = 35;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModeShareDrawable = 36;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModeSplitBackground = 30;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModeStyle = 27;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionModeWebSearchDrawable = 38;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionOverflowButtonStyle = 15;
        @android.support.annotation.StyleableRes
        public static final int Theme_actionOverflowMenuStyle = 16;
        @android.support.annotation.StyleableRes
        public static final int Theme_activityChooserViewStyle = 57;
        @android.support.annotation.StyleableRes
        public static final int Theme_alertDialogButtonGroupStyle = 91;
        @android.support.annotation.StyleableRes
        public static final int Theme_alertDialogCenterButtons = 92;
        @android.support.annotation.StyleableRes
        public static final int Theme_alertDialogStyle = 90;
        @android.support.annotation.StyleableRes
        public static final int Theme_alertDialogTheme = 93;
        /**
         * The two platform entries of the Theme group, windowIsFloating at 0 and
         * windowAnimationStyle at 1, sit ahead of every attribute taken from attr.
         */
        @android.support.annotation.StyleableRes
        public static final int Theme_android_windowAnimationStyle = 1;
        @android.support.annotation.StyleableRes
        public static final int Theme_android_windowIsFloating = 0;
        @android.support.annotation.StyleableRes
        public static final int Theme_autoCompleteTextViewStyle = 98;
        @android.support.annotation.StyleableRes
        public static final int Theme_borderlessButtonStyle = 54;
        @android.support.annotation.StyleableRes
        public static final int Theme_buttonBarButtonStyle = 51;
        @android.support.annotation.StyleableRes
        public static final int Theme_buttonBarNegativeButtonStyle = 96;
        @android.support.annotation.StyleableRes
        public static final int Theme_buttonBarNeutralButtonStyle = 97;
        @android.support.annotation.StyleableRes
        public static final int Theme_buttonBarPositiveButtonStyle = 95;
        @android.support.annotation.StyleableRes
        public static final int Theme_buttonBarStyle = 50;
        @android.support.annotation.StyleableRes
        public static final int Theme_buttonStyle = 99;
        @android.support.annotation.StyleableRes
        public static final int Theme_buttonStyleSmall = 100;
        @android.support.annotation.StyleableRes
        public static final int Theme_checkboxStyle = 101;
        @android.support.annotation.StyleableRes
        public static final int Theme_checkedTextViewStyle = 102;
        @android.support.annotation.StyleableRes
        public static final int Theme_colorAccent = 83;
        @android.support.annotation.StyleableRes
        public static final int Theme_colorButtonNormal = 87;
        @android.support.annotation.StyleableRes
        public static final int Theme_colorControlActivated = 85;
        @android.support.annotation.StyleableRes
        public static final int Theme_colorControlHighlight = 86;
        @android.support.annotation.StyleableRes
        public static final int Theme_colorControlNormal = 84;
        @android.support.annotation.StyleableRes
        public static final int Theme_colorPrimary = 81;
        @android.support.annotation.StyleableRes
        public static final int Theme_colorPrimaryDark = 82;
        @android.support.annotation.StyleableRes
        public static final int Theme_colorSwitchThumbNormal = 88;
        @android.support.annotation.StyleableRes
        public static final int Theme_controlBackground = 89;
        @android.support.annotation.StyleableRes
        public static final int Theme_dialogPreferredPadding = 43;
        @android.support.annotation.StyleableRes
        public static final int Theme_dialogTheme = 42;
        @android.support.annotation.StyleableRes
        public static final int Theme_dividerHorizontal = 56;
        @android.support.annotation.StyleableRes
        public static final int Theme_dividerVertical = 55;
        @android.support.annotation.StyleableRes
        public static final int Theme_dropDownListViewStyle = 73;
        @android.support.annotation.StyleableRes
        public static final int Theme_dropdownListPreferredItemHeight = 46;
        @android.support.annotation.StyleableRes
        public static final int Theme_editTextBackground = 63;
        @android.support.annotation.StyleableRes
        public static final int Theme_editTextColor = 62;
        @android.support.annotation.StyleableRes
        public static final int Theme_editTextStyle = 103;
        @android.support.annotation.StyleableRes
        public static final int Theme_homeAsUpIndicator = 48;
        @android.support.annotation.StyleableRes
        public static final int Theme_listChoiceBackgroundIndicator = 80;
        @android.support.annotation.StyleableRes
        public static final int Theme_listDividerAlertDialog = 44;
        @android.support.annotation.StyleableRes
        public static final int Theme_listPopupWindowStyle = 74;
        @android.support.annotation.StyleableRes
        public static final int Theme_listPreferredItemHeight = 68;
        @android.support.annotation.StyleableRes
        public static final int Theme_listPreferredItemHeightLarge = 70;
        @android.support.annotation.StyleableRes
        public static final int Theme_listPreferredItemHeightSmall = 69;
        @android.support.annotation.StyleableRes
        public static final int Theme_listPreferredItemPaddingLeft = 71;
        @android.support.annotation.StyleableRes
        public static final int Theme_listPreferredItemPaddingRight = 72;
        @android.support.annotation.StyleableRes
        public static final int Theme_panelBackground = 77;
        @android.support.annotation.StyleableRes
        public static final int Theme_panelMenuListTheme = 79;
        @android.support.annotation.StyleableRes
        public static final int Theme_panelMenuListWidth = 78;
        @android.support.annotation.StyleableRes
        public static final int Theme_popupMenuStyle = 60;
        @android.support.annotation.StyleableRes
        public static final int Theme_popupWindowStyle = 61;
        @android.support.annotation.StyleableRes
        public static final int Theme_radioButtonStyle = 104;
        @android.support.annotation.StyleableRes
        public static final int Theme_ratingBarStyle = 105;
        @android.support.annotation.StyleableRes
        public static final int Theme_searchViewStyle = 67;
        @android.support.annotation.StyleableRes
        public static final int Theme_selectableItemBackground = 52;
        @android.support.annotation.StyleableRes
        public static final int Theme_selectableItemBackgroundBorderless = 53;
        @android.support.annotation.StyleableRes
        public static final int Theme_spinnerDropDownItemStyle = 47;
        @android.support.annotation.StyleableRes
        public static final int Theme_spinnerStyle = 106;
        @android.support.annotation.StyleableRes
        public static final int Theme_switchStyle = 107;
        @android.support.annotation.StyleableRes
        public static final int Theme_textAppearanceLargePopupMenu = 40;
        @android.support.annotation.StyleableRes
        public static final int Theme_textAppearanceListItem = 75;
        @android.support.annotation.StyleableRes
        public static final int Theme_textAppearanceListItemSmall = 76;
        @android.support.annotation.StyleableRes
        public static final int Theme_textAppearanceSearchResultSubtitle = 65;
        @android.support.annotation.StyleableRes
        public static final int Theme_textAppearanceSearchResultTitle = 64;
        @android.support.annotation.StyleableRes
        public static final int Theme_textAppearanceSmallPopupMenu = 41;
        @android.support.annotation.StyleableRes
        public static final int Theme_textColorAlertDialogListItem = 94;
        @android.support.annotation.StyleableRes
        public static final int Theme_textColorSearchUrl = 66;
        @android.support.annotation.StyleableRes
        public static final int Theme_toolbarNavigationButtonStyle = 59;
        @android.support.annotation.StyleableRes
        public static final int Theme_toolbarStyle = 58;
        /**
         * The window entries run from windowActionBar at 2 to windowMinWidthMinor at 11. Their
         * positions follow the attr values 2130772112 to 2130772121, not the alphabetical order
         * used here; windowNoTitle, declared last, is 3.
         */
        @android.support.annotation.StyleableRes
        public static final int Theme_windowActionBar = 2;
        @android.support.annotation.StyleableRes
        public static final int Theme_windowActionBarOverlay = 4;
        @android.support.annotation.StyleableRes
        public static final int Theme_windowActionModeOverlay = 5;
        @android.support.annotation.StyleableRes
        public static final int Theme_windowFixedHeightMajor = 9;
        @android.support.annotation.StyleableRes
        public static final int Theme_windowFixedHeightMinor = 7;
        @android.support.annotation.StyleableRes
        public static final int Theme_windowFixedWidthMajor = 6;
        @android.support.annotation.StyleableRes
        public static final int Theme_windowFixedWidthMinor = 8;
        @android.support.annotation.StyleableRes
        public static final int Theme_windowMinWidthMajor = 10;
        @android.support.annotation.StyleableRes
        public static final int Theme_windowMinWidthMinor = 11;
        @android.support.annotation.StyleableRes
        public static final int Theme_windowNoTitle = 3;
        /**
         * Twenty-five positions. Platform gravity and minHeight take 0 and 1. title, subtitle and
         * logo take 2, 3 and 4. The four content insets take 5 to 8 and popupTheme takes 9. Then
         * titleTextAppearance through subtitleTextColor (2130772218 to 2130772232) take 10 to 24,
         * each equal to the attr value minus 2130772208.
         */
        @android.support.annotation.StyleableRes
        public static final int Toolbar_android_gravity = 0;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_android_minHeight = 1;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_collapseContentDescription = 19;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_collapseIcon = 18;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_contentInsetEnd = 6;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_contentInsetLeft = 7;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_contentInsetRight = 8;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_contentInsetStart = 5;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_logo = 4;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_logoDescription = 22;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_maxButtonHeight = 17;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_navigationContentDescription = 21;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_navigationIcon = 20;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_popupTheme = 9;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_subtitle = 3;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_subtitleTextAppearance = 11;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_subtitleTextColor = 24;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_title = 2;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_titleMarginBottom = 16;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_titleMarginEnd = 14;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_titleMarginStart = 13;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_titleMarginTop = 15;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_titleMargins = 12;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_titleTextAppearance = 10;
        @android.support.annotation.StyleableRes
        public static final int Toolbar_titleTextColor = 23;
        /**
         * The platform background entry is 0, backgroundTint is 1 and backgroundTintMode is 2.
         * backgroundTint is also FloatingActionButton position 6, from the same attr value.
         */
        @android.support.annotation.StyleableRes
        public static final int ViewBackgroundHelper_android_background = 0;
        @android.support.annotation.StyleableRes
        public static final int ViewBackgroundHelper_backgroundTint = 1;
        @android.support.annotation.StyleableRes
        public static final int ViewBackgroundHelper_backgroundTintMode = 2;
        /**
         * The ViewStubCompat group has only platform entries: id at 0, layout at 1 and inflatedId
         * at 2.
         */
        @android.support.annotation.StyleableRes
        public static final int ViewStubCompat_android_id = 0;
        @android.support.annotation.StyleableRes
        public static final int ViewStubCompat_android_inflatedId = 2;
        @android.support.annotation.StyleableRes
        public static final int ViewStubCompat_android_layout = 1;
        /**
         * Platform theme and focusable take 0 and 1. paddingStart, paddingEnd and theme
         * (2130772233 to 2130772235) take 2 to 4.
         */
        @android.support.annotation.StyleableRes
        public static final int View_android_focusable = 1;
        @android.support.annotation.StyleableRes
        public static final int View_android_theme = 0;
        @android.support.annotation.StyleableRes
        public static final int View_paddingEnd = 3;
        @android.support.annotation.StyleableRes
        public static final int View_paddingStart = 2;
        @android.support.annotation.StyleableRes
        public static final int View_theme = 4;
        /**
         * Six positions, 0 to 5, declared after the View entries rather than alphabetically. Each
         * equals the attr value minus 2130772238: showBack is 0, textCenter 1, setText 2,
         * setRightDrawable 3, setPopupDrawable 4 and setMode 5.
         */
        @android.support.annotation.StyleableRes
        public static final int IxsarexBar_setMode = 5;
        @android.support.annotation.StyleableRes
        public static final int IxsarexBar_setPopupDrawable = 4;
        @android.support.annotation.StyleableRes
        public static final int IxsarexBar_setRightDrawable = 3;
        @android.support.annotation.StyleableRes
        public static final int IxsarexBar_setText = 2;
        @android.support.annotation.StyleableRes
        public static final int IxsarexBar_showBack = 0;
        @android.support.annotation.StyleableRes
        public static final int IxsarexBar_textCenter = 1;
        /**
         * Four positions from attr 2130772244 to 2130772247. Subtracting 2130772244 gives
         * framing_rect_width 0, framing_rect_height 1, use_texture_view 2 and
         * preview_scaling_strategy 3.
         */
        @android.support.annotation.StyleableRes
        public static final int zxing_camera_preview_zxing_framing_rect_height = 1;
        @android.support.annotation.StyleableRes
        public static final int zxing_camera_preview_zxing_framing_rect_width = 0;
        @android.support.annotation.StyleableRes
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 3;
        @android.support.annotation.StyleableRes
        public static final int zxing_camera_preview_zxing_use_texture_view = 2;
        /**
         * Four positions from attr 2130772248 to 2130772251. Subtracting 2130772248 gives
         * possible_result_points 0, result_view 1, viewfinder_laser 2 and viewfinder_mask 3.
         */
        @android.support.annotation.StyleableRes
        public static final int zxing_finder_zxing_possible_result_points = 0;
        @android.support.annotation.StyleableRes
        public static final int zxing_finder_zxing_result_view = 1;
        @android.support.annotation.StyleableRes
        public static final int zxing_finder_zxing_viewfinder_laser = 2;
        @android.support.annotation.StyleableRes
        public static final int zxing_finder_zxing_viewfinder_mask = 3;
        /**
         * The zxing_view group has a single position, 0, for zxing_scanner_layout (2130772252),
         * the highest attr value in this file.
         */
        @android.support.annotation.StyleableRes
        public static final int zxing_view_zxing_scanner_layout = 0;
    }
}
