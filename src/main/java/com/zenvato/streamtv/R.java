package com.zenvato.streamtv;

public final class R {
  private R() {}

  public static final class drawable {
    public static int banner = 0x7f050001;

    public static int ic_launcher = 0x7f050059;

    public static int ic_launcher_round = 0x7f05005a;

    public static int logo_monkizz_neon = 0x7f05005b;

    public static int tv_banner = 0x7f0500b5;

    private drawable() {}
  }

  public static final class string {
    public static int all_categories = 0x7f0b0000;

    public static int app_name = 0x7f0b0002;

    public static int audio_tracks = 0x7f0b0003;

    public static int connect = 0x7f0b000d;

    public static int connecting = 0x7f0b000e;

    public static int home_catchup = 0x7f0b0058;

    public static int home_favorites = 0x7f0b0059;

    public static int home_live_tv = 0x7f0b005a;

    public static int home_movies = 0x7f0b005b;

    public static int home_series = 0x7f0b005c;

    public static int home_settings = 0x7f0b005d;

    public static int login_subtitle = 0x7f0b0060;

    public static int login_title = 0x7f0b0061;

    public static int next_program = 0x7f0b00a2;

    public static int no_channels = 0x7f0b00a3;

    public static int now_playing = 0x7f0b00a5;

    public static int password = 0x7f0b00a6;

    public static int resume_playback = 0x7f0b00a9;

    public static int server_url = 0x7f0b00ab;

    public static int subtitle_tracks = 0x7f0b00b0;

    public static int username = 0x7f0b00b6;

    public static int label_nom = 0x7f0b00b7;

    public static int label_file_path = 0x7f0b00b8;

    private string() {}
  }

  public static final class style {
    public static int Theme_IPTVStreamTV = 0x7f0c002f;

    private style() {}
  }

  public static final class xml {
    public static int file_paths = 0x7f0e0000;

    private xml() {}
  }
}
