package com.elritix.custom.res;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int push_icon = 2131165307;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623969;
        public static final int game_view_content_description = 2131623992;

        private string() {
        }
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131689633;
        public static final int UnityThemeSelector = 2131689750;
        public static final int UnityThemeSelector_Translucent = 2131689751;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131820546;

        private xml() {
        }
    }
}
