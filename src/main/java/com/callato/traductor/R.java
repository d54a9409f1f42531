package com.callato.traductor;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int delete = 2131165295;
        public static int ic_launcher_background = 2131165304;
        public static int ic_launcher_foreground = 2131165305;
        public static int mic = 2131165306;
        public static int speak = 2131165322;
        public static int translate = 2131165325;
        public static int angola = 2131165267;
        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
        private mipmap() {
        }
    }

    public static final class font {
        public static int fuente = 2131230720;
        private font() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034181;
        public static int purple_200 = 2131034204;
        public static int purple_500 = 2131034205;
        public static int purple_700 = 2131034206;
        public static int teal_200 = 2131034219;
        public static int teal_700 = 2131034220;
        public static int white = 2131034225;
        private color() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;
        private string() {
        }
    }

    public static final class style {
        public static int Theme_Traductor = 2131755280;
        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        private xml() {
        }
    }

    public static final class raw {
        public static int animacionlibro = 2131623936;
        private raw() {
        }
    }
}
