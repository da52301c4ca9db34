package com.github.elrevex.krouter.api;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int font=2130969021;

    public static final int fontProviderAuthority=2130969023;

    public static final int fontProviderCerts=2130969024;

    public static final int fontProviderFetchStrategy=2130969025;

    public static final int fontProviderFetchTimeout=2130969026;

    public static final int fontProviderPackage=2130969027;

    public static final int fontProviderQuery=2130969028;

    public static final int fontStyle=2130969030;

    public static final int fontWeight=2130969032;

    private attr() {
    }
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs=2131034112;

    private bool() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter=2131100026;

    public static final int notification_icon_bg_color=2131100027;

    public static final int ripple_material_light=2131100069;

    public static final int secondary_text_default_material_light=2131100077;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material=2131165289;

    public static final int compat_button_inset_vertical_material=2131165290;

    public static final int compat_button_padding_horizontal_material=2131165291;

    public static final int compat_button_padding_vertical_material=2131165292;

    public static final int compat_control_corner_material=2131165293;

    public static final int notification_action_icon_size=2131165703;

    public static final int notification_action_text_size=2131165704;

    public static final int notification_big_circle_margin=2131165705;

    public static final int notification_content_margin_start=2131165706;

    public static final int notification_large_icon_height=2131165707;

    public static final int notification_large_icon_width=2131165708;

    public static final int notification_main_column_padding_top=2131165709;

    public static final int notification_media_narrow_margin=2131165710;

    public static final int notification_right_icon_size=2131165711;

    public static final int notification_right_side_padding_top=2131165712;

    public static final int notification_small_icon_background_padding=2131165713;

    public static final int notification_small_icon_size_as_large=2131165714;

    public static final int notification_subtext_size=2131165715;

    public static final int notification_top_pad=2131165716;

    public static final int notification_top_pad_large_text=2131165717;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background=2131231369;

    public static final int notification_bg=2131231370;

    public static final int notification_bg_low=2131231371;

    public static final int notification_bg_low_normal=2131231372;

    public static final int notification_bg_low_pressed=2131231373;

    public static final int notification_bg_normal=2131231374;

    public static final int notification_bg_normal_pressed=2131231375;

    public static final int notification_icon_background=2131231376;

    public static final int notification_template_icon_bg=2131231377;

    public static final int notification_template_icon_low_bg=2131231378;

    public static final int notification_tile_bg=2131231379;

    public static final int notify_panel_notification_icon_bg=2131231380;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_container=2131361869;

    public static final int action_divider=2131361871;

    public static final int action_image=2131361872;

    public static final int action_text=2131361879;

    public static final int actions=2131361882;

    public static final int async=2131361925;

    public static final int blocking=2131362023;

    public static final int chronometer=2131362099;

    public static final int forever=2131362406;

    public static final int icon=2131362500;

    public static final int icon_group=2131362501;

    public static final int info=2131362522;

    public static final int italic=2131362529;

    public static final int line1=2131362619;

    public static final int line3=2131362620;

    public static final int normal=2131362789;

    public static final int notification_background=2131362790;

    public static final int notification_main_column=2131362791;

    public static final int notification_main_column_container=2131362792;

    public static final int right_icon=2131362967;

    public static final int right_side=2131362968;

    public static final int tag_transition_group=2131363279;

    public static final int text=2131363304;

    public static final int text2=2131363305;

    public static final int time=2131363328;

    public static final int title=2131363342;

    private id() {
    }
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum=2131427362;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action=2131558749;

    public static final int notification_action_tombstone=2131558750;

    public static final int notification_template_custom_big=2131558757;

    public static final int notification_template_icon_group=2131558758;

    public static final int notification_template_part_chronometer=2131558762;

    public static final int notification_template_part_time=2131558763;

    private layout() {
    }
  }

  public static final class string {
    public static final int app_name=2131886134;

    public static final int status_bar_notification_info_overflow=2131887702;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification=2131952030;

    public static final int TextAppearance_Compat_Notification_Info=2131952031;

    public static final int TextAppearance_Compat_Notification_Line2=2131952033;

    public static final int TextAppearance_Compat_Notification_Time=2131952036;

    public static final int TextAppearance_Compat_Notification_Title=2131952038;

    public static final int Widget_Compat_NotificationActionContainer=2131952274;

    public static final int Widget_Compat_NotificationActionText=2131952275;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] FontFamily={
      2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029
    };

    public static final int[] FontFamilyFont={
      16844082, 16844083, 16844095, 16844143, 16844144, 2130969021, 2130969030, 2130969031, 2130969032, 2130969849
    };

    public static final int FontFamilyFont_android_font=0;

    public static final int FontFamilyFont_android_fontStyle=2;

    public static final int FontFamilyFont_android_fontVariationSettings=4;

    public static final int FontFamilyFont_android_fontWeight=1;

    public static final int FontFamilyFont_android_ttcIndex=3;

    public static final int FontFamilyFont_font=5;

    public static final int FontFamilyFont_fontStyle=6;

    public static final int FontFamilyFont_fontVariationSettings=7;

    public static final int FontFamilyFont_fontWeight=8;

    public static final int FontFamilyFont_ttcIndex=9;

    public static final int FontFamily_fontProviderAuthority=0;

    public static final int FontFamily_fontProviderCerts=1;

    public static final int FontFamily_fontProviderFetchStrategy=2;

    public static final int FontFamily_fontProviderFetchTimeout=3;

    public static final int FontFamily_fontProviderPackage=4;

    public static final int FontFamily_fontProviderQuery=5;

    public static final int FontFamily_fontProviderSystemFontFamily=6;

    private styleable() {
    }
  }
}
