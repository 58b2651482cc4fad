/*
 * Gives named constants for key codes, each held in the inline Key2 type so a key value is not
 * mixed up with a plain Long at compile time. Every constant is a companion val computed once, in
 * declaration order, when the companion object is first initialized. The arguments rise from 0 to
 * 288 in source order, with 227 and 228 absent. Equality between two Key2 values compares the
 * wrapped code, and toString puts a fixed label before the raw code.
 */
package app.input

// Wraps a key code; the constants are built from key codes with [of].
@JvmInline
value class Key2(val code: Long) {

    companion object {

        /**
         * Argument 0 heads the list; comparing a Key2 against UNKNOWN uses equality, which
         * compares the wrapped code.
         */
        val UNKNOWN = of(0)

        val SOFT_LEFT = of(1)

        val SOFT_RIGHT = of(2)

        val HOME = of(3)

        val BACK = of(4)

        val CALL = of(5)

        val END_CALL = of(6)

        /**
         * Digits run without gaps from 7 to 16, so digit d takes argument 7 + d; NUM_5, for
         * example, is of(12).
         */
        val NUM_0 = of(7)

        val NUM_1 = of(8)
        val NUM_2 = of(9)

        val NUM_3 = of(10)

        val NUM_4 = of(11)

        val NUM_5 = of(12)

        val NUM_6 = of(13)

        val NUM_7 = of(14)

        val NUM_8 = of(15)

        val NUM_9 = of(16)

        val STAR = of(17)

        val POUND = of(18)

        /**
         * The four directions take arguments 19 to 22, and DPAD_CENTER follows at 23.
         */
        val DPAD_UP = of(19)

        val DPAD_DOWN = of(20)

        val DPAD_LEFT = of(21)

        val DPAD_RIGHT = of(22)

        val DPAD_CENTER = of(23)

        val VOLUME_UP = of(24)

        val VOLUME_DOWN = of(25)

        val POWER = of(26)

        val CAMERA = of(27)

        val CLEAR = of(28)

        /**
         * Letters run from 29 to 54 in alphabetical order, so the nth letter, counting A as 0,
         * takes 29 + n; Z is 29 + 25 = 54.
         */
        val A = of(29)

        val B = of(30)

        val C = of(31)

        val D = of(32)

        val E = of(33)

        val F = of(34)

        val G = of(35)

        val H = of(36)

        val I = of(37)

        val J = of(38)

        val K = of(39)

        val L = of(40)

        val M = of(41)

        val N = of(42)

        val O = of(43)

        val P = of(44)

        val Q = of(45)

        val R = of(46)

        val S = of(47)

        val T = of(48)

        val U = of(49)

        val V = of(50)

        val W = of(51)

        val X = of(52)

        val Y = of(53)

        val Z = of(54)

        val COMMA = of(55)

        val PERIOD = of(56)

        /**
         * Left and right modifier pairs sit on adjacent arguments with left first: ALT at 57 and
         * 58, SHIFT at 59 and 60.
         */
        val ALT_LEFT = of(57)

        val ALT_RIGHT = of(58)

        val SHIFT_LEFT = of(59)

        val SHIFT_RIGHT = of(60)

        val TAB = of(61)

        val SPACE = of(62)

        val SYM = of(63)

        val EXPLORER = of(64)

        val ENVELOPE = of(65)

        val ENTER = of(66)

        val DEL = of(67)

        val GRAVE = of(68)

        val MINUS = of(69)

        val EQUALS = of(70)

        val LEFT_BRACKET = of(71)

        val RIGHT_BRACKET = of(72)

        val BACKSLASH = of(73)

        val SEMICOLON = of(74)

        val APOSTROPHE = of(75)

        val SLASH = of(76)

        val AT = of(77)

        val NUM = of(78)

        val HEADSETHOOK = of(79)

        val FOCUS = of(80)

        val PLUS = of(81)

        val MENU = of(82)

        val NOTIFICATION = of(83)

        val SEARCH = of(84)

        /**
         * Media transport keys take 85 to 90, and the play, pause, close, eject and record keys
         * come later at 126 to 130.
         */
        val MEDIA_PLAY_PAUSE = of(85)

        val MEDIA_STOP = of(86)

        val MEDIA_NEXT = of(87)

        val MEDIA_PREVIOUS = of(88)

        val MEDIA_REWIND = of(89)

        val MEDIA_FAST_FORWARD = of(90)

        val MUTE = of(91)

        val PAGE_UP = of(92)

        val PAGE_DOWN = of(93)

        val PICTSYMBOLS = of(94)

        val SWITCH_CHARSET = of(95)

        /**
         * BUTTON_A has no prefix, while the buttons after it, from 97 to 110, carry a KEYCODE_
         * prefix; code that refers to them must use the names exactly as written.
         */
        val BUTTON_A = of(96)

        val KEYCODE_BUTTON_B = of(97)

        val KEYCODE_BUTTON_C = of(98)

        val KEYCODE_BUTTON_X = of(99)

        val KEYCODE_BUTTON_Y = of(100)

        val KEYCODE_BUTTON_Z = of(101)

        val KEYCODE_BUTTON_L1 = of(102)

        val KEYCODE_BUTTON_R1 = of(103)

        val KEYCODE_BUTTON_L2 = of(104)

        val KEYCODE_BUTTON_R2 = of(105)

        val KEYCODE_BUTTON_THUMBL = of(106)

        val KEYCODE_BUTTON_THUMBR = of(107)

        val KEYCODE_BUTTON_START = of(108)

        val KEYCODE_BUTTON_SELECT = of(109)

        val KEYCODE_BUTTON_MODE = of(110)

        val ESCAPE = of(111)

        val FORWARD_DEL = of(112)

        /**
         * CTRL and META pairs follow the same left-then-right order, at 113 and 114 and at 117 and
         * 118.
         */
        val CTRL_LEFT = of(113)

        val CTRL_RIGHT = of(114)

        val CAPS_LOCK = of(115)

        val SCROLL_LOCK = of(116)

        val META_LEFT = of(117)

        val META_RIGHT = of(118)

        val FUNCTION = of(119)

        val SYSRQ = of(120)

        val BREAK = of(121)

        val MOVE_HOME = of(122)

        val MOVE_END = of(123)

        val INSERT = of(124)

        val FORWARD = of(125)

        val MEDIA_PLAY = of(126)

        val MEDIA_PAUSE = of(127)

        val MEDIA_CLOSE = of(128)

        val MEDIA_EJECT = of(129)

        val MEDIA_RECORD = of(130)

        /**
         * Function keys run from 131 to 142, so Fn takes 130 + n; F12 is 130 + 12 = 142.
         */
        val F1 = of(131)

        val F2 = of(132)

        val F3 = of(133)

        val F4 = of(134)

        val F5 = of(135)

        val F6 = of(136)

        val F7 = of(137)

        val F8 = of(138)

        val F9 = of(139)

        val F10 = of(140)

        val F11 = of(141)

        val F12 = of(142)

        val NUM_LOCK = of(143)

        /**
         * Keypad digits take 144 to 153, so NUMPAD_n is 144 + n; the keypad operators continue
         * from 154 to 161.
         */
        val NUMPAD_0 = of(144)

        val NUMPAD_1 = of(145)

        val NUMPAD_2 = of(146)

        val NUMPAD_3 = of(147)

        val NUMPAD_4 = of(148)

        val NUMPAD_5 = of(149)

        val NUMPAD_6 = of(150)

        val NUMPAD_7 = of(151)

        val NUMPAD_8 = of(152)

        val NUMPAD_9 = of(153)

        val NUMPAD_DIVIDE = of(154)

        val NUMPAD_MULTIPLY = of(155)

        val NUMPAD_SUBTRACT = of(156)

        val NUMPAD_ADD = of(157)

        val NUMPAD_DOT = of(158)

        val NUMPAD_COMMA = of(159)

        val NUMPAD_ENTER = of(160)

        val NUMPAD_EQUALS = of(161)

        val LEFT_PAREN = of(162)

        val RIGHT_PAREN = of(163)

        val VOLUME_MUTE = of(164)

        val INFO = of(165)

        val CHANNEL_UP = of(166)

        val CHANNEL_DOWN = of(167)

        val ZOOM_IN = of(168)

        val ZOOM_OUT = of(169)

        val TV = of(170)

        val WINDOW = of(171)

        val GUIDE = of(172)

        val DVR = of(173)

        val BOOKMARK = of(174)

        val CAPTIONS = of(175)

        val SETTINGS = of(176)

        /**
         * The TV, STB and AVR keys pair power with input on consecutive arguments from 177 to 182,
         * with power first.
         */
        val TV_POWER = of(177)

        val TV_INPUT = of(178)

        val STB_POWER = of(179)

        val STB_INPUT = of(180)

        val AVR_POWER = of(181)

        val AVR_INPUT = of(182)

        val PROG_RED = of(183)

        val PROG_GREEN = of(184)

        val PROG_YELLOW = of(185)

        val PROG_BLUE = of(186)

        val APP_SWITCH = of(187)

        /**
         * Numbered buttons run from 188 to 203, so BUTTON_n takes 187 + n; BUTTON_16 is 187 + 16 =
         * 203.
         */
        val BUTTON_1 = of(188)

        val BUTTON_2 = of(189)

        val BUTTON_3 = of(190)

        val BUTTON_4 = of(191)

        val BUTTON_5 = of(192)

        val BUTTON_6 = of(193)

        val BUTTON_7 = of(194)

        val BUTTON_8 = of(195)

        val BUTTON_9 = of(196)

        val BUTTON_10 = of(197)

        val BUTTON_11 = of(198)

        val BUTTON_12 = of(199)

        val BUTTON_13 = of(200)

        val BUTTON_14 = of(201)

        val BUTTON_15 = of(202)

        val BUTTON_16 = of(203)

        val LANGUAGE_SWITCH = of(204)

        val MANNER_MODE = of(205)

        /**
         * Arguments without a descriptive name get a KEY_ name built from the number itself, so
         * KEY_206 takes 206.
         */
        val KEY_206 = of(206)

        val CONTACTS = of(207)

        val CALENDAR = of(208)

        val MUSIC = of(209)

        val CALCULATOR = of(210)

        val ZENKAKU_HANKAKU = of(211)
        /**
         * KEYCODE_EISU at 212 is the only name with the KEYCODE_ prefix in this stretch.
         */
        val KEYCODE_EISU = of(212)

        val MUHENKAN = of(213)

        val HENKAN = of(214)

        val KATAKANA_HIRAGANA = of(215)

        val YEN = of(216)

        val RO = of(217)

        val KANA = of(218)

        val ASSIST = of(219)

        val BRIGHTNESS_DOWN = of(220)

        val BRIGHTNESS_UP = of(221)

        val KEY_222 = of(222)

        val SLEEP = of(223)

        val WAKEUP = of(224)

        val KEY_225 = of(225)

        val KEY_226 = of(226)

        /**
         * Arguments 227 and 228 have no constant, so the sequence jumps from KEY_226 to KEY_229.
         */
        val KEY_229 = of(229)

        val KEY_230 = of(230)

        val KEY_231 = of(231)

        val KEY_232 = of(232)

        val KEY_233 = of(233)

        val KEY_234 = of(234)

        val KEY_235 = of(235)

        val KEY_236 = of(236)

        val KEY_237 = of(237)

        val KEY_238 = of(238)

        val KEY_239 = of(239)

        val KEY_240 = of(240)

        val KEY_241 = of(241)
        /**
         * These two named entries at 242 and 243 interrupt the KEY_ run, which resumes at 244.
         */
        val KEYCODE_MEDIA_SLEEP_ON = of(242)
        val KEYCODE_MEDIA_SLEEP_OFF = of(243)

        val KEY_244 = of(244)

        val KEY_245 = of(245)

        val KEY_246 = of(246)

        val KEY_247 = of(247)

        val KEY_248 = of(248)

        val KEY_249 = of(249)
        val KEY_250 = of(250)
        val KEY_251 = of(251)
        val KEY_252 = of(252)
        val KEY_253 = of(253)
        val KEY_254 = of(254)
        val KEY_255 = of(255)
        val KEY_256 = of(256)
        val KEY_257 = of(257)
        val KEY_258 = of(258)

        val KEY_259 = of(259)
        val KEY_260 = of(260)
        val KEY_261 = of(261)
        val KEY_262 = of(262)
        val KEY_263 = of(263)
        val KEY_264 = of(264)
        val KEY_265 = of(265)
        val KEY_266 = of(266)
        val KEY_267 = of(267)
        val KEY_268 = of(268)
        val KEY_269 = of(269)
        val KEY_270 = of(270)
        val KEY_271 = of(271)
        val KEY_272 = of(272)
        val KEY_273 = of(273)
        val KEY_274 = of(274)
        val KEY_275 = of(275)
        val KEY_276 = of(276)
        val KEY_277 = of(277)
        val KEY_278 = of(278)
        val KEY_279 = of(279)
        val KEY_280 = of(280)
        val KEY_281 = of(281)
        val KEY_282 = of(282)
        val KEY_283 = of(283)
        val KEY_284 = of(284)
        val KEY_285 = of(285)
        val KEY_286 = of(286)
        val KEY_287 = of(287)
        /**
         * KEY_288 holds the largest argument; no named constant here goes above it.
         */
        val KEY_288 = of(288)
    }

    /**
     * Prints the wrapped number after a fixed label, so Key2(29L) shows as "Key code: 29".
     */
    override fun toString(): String = "Key code: $code"
}
