package com.garrovio;

public final class R {
    public static final class color {
        public static final int actionbar_background_color=0x7f09000d;
        public static final int actionbar_title_color=0x7f09000e;
        public static final int atcellselector=0x7f090026;
        public static final int background_color=0x7f09000a;
        public static final int cell_active_state=0x7f090006;
        public static final int cell_divider=0x7f090008;
        public static final int cell_inactive_state=0x7f090007;
        public static final int info_bg_color=0x7f09000b;
        public static final int info_text_color=0x7f09000c;
        public static final int list_item_font_color=0x7f090009;
    }
    public static final class drawable {
        public static final int addthis_icon=0x7f020070;
        public static final int addthisbutton=0x7f020071;
        public static final int atbackbtnstate=0x7f020072;
        public static final int atbrowserbtnstate=0x7f020073;
        public static final int atdismissbtnstate=0x7f020074;
        public static final int ateditbtnstate=0x7f020075;
        public static final int atlogoutbtnstate=0x7f020076;
        public static final int atmorebtnstate=0x7f020077;
        public static final int close=0x7f02007c;
        public static final int dismiss=0x7f02007e;
        public static final int dismissfocussed=0x7f02007f;
        public static final int edit=0x7f020080;
        public static final int facebook_icon=0x7f020081;
        public static final int logout=0x7f02009d;
        public static final int more=0x7f0200a2;
        public static final int openinbrowser=0x7f0200a3;
        public static final int returntofavorite=0x7f0200b6;
        public static final int search=0x7f0200c4;
    }
    public static final class id {
        public static final int actionbar=0x7f070049;
        public static final int descEditText=0x7f07004f;
        public static final int descTextView=0x7f07004e;
        public static final int favlistplaceholder=0x7f07004a;
        public static final int icon=0x7f070046;
        public static final int imageAttachedText=0x7f070050;
        public static final int leftItem=0x7f070043;
        public static final int placeholderView=0x7f07004b;
        public static final int rightItem=0x7f070045;
        public static final int text=0x7f070047;
        public static final int textLabel=0x7f070044;
        public static final int webview=0x7f070048;
        public static final int titleEditText=0x7f07004d;
        public static final int titleTextView=0x7f07004c;
    }
    public static final class layout {
        public static final int atactionbar=0x7f030018;
        public static final int atlistitem_image_text=0x7f030019;
        public static final int atoexchangewebview=0x7f03001a;
        public static final int atservicelistview=0x7f03001b;
        public static final int atshareactivity=0x7f03001c;
        public static final int atshareview=0x7f03001d;
    }
    public static final class string {
        public static final int allservice_activity_title=0x7f0c000e;
        public static final int an_error_occured=0x7f0c001b;
        public static final int cancel=0x7f0c0014;
        public static final int confirm=0x7f0c0016;
        public static final int connecting_twitpic=0x7f0c001d;
        public static final int delete_msg=0x7f0c0017;
        public static final int description=0x7f0c0021;
        public static final int editview_info_text=0x7f0c0019;
        public static final int external_memory_for_image=0x7f0c001a;
        public static final int fav_activity_title=0x7f0c000d;
        public static final int image_attached=0x7f0c0022;
        public static final int loading_please_wait_msg=0x7f0c0010;
        public static final int login=0x7f0c0013;
        public static final int loging_out=0x7f0c0015;
        public static final int nonetwork_msg=0x7f0c000f;
        public static final int password=0x7f0c0012;
        public static final int posting_the_tweet=0x7f0c001e;
        public static final int send_email=0x7f0c0018;
        public static final int successfully_posted=0x7f0c001f;
        public static final int title=0x7f0c0020;
        public static final int uploading_please_wait=0x7f0c001c;
        public static final int username=0x7f0c0011;
    }
}
