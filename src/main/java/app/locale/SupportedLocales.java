/*
 * Maps the device's default locale onto one tag from a fixed list. findSupportedLocale tries a
 * case-insensitive match on the full tag, then the first listed tag sharing the two-letter
 * language, else returns "en"; list order decides which region the second pass picks.
 */
package app.locale;

import java.util.Locale;

public abstract class SupportedLocales {
    public static final String[] supportedLocales = {
            "cs-CZ",
            "da-DK",
            "nl-NL",
            "nl-BE",
            "en-AU",
            "en-CA",
            "en-IN",
            "en-US",
            "en-GB",
            "fi-FI",
            "fr-BE",
            "fr-FR",
            "fr-CA",
            "fr-CH",
            "de-DE",
            "it-IT",
            "ja-JP",
            "Ko-KR",
            "nb-NO",
            "pl-PL",
            "pt-BR",
            "pt-PT",
            "ru-RU",
            "es-MX",
            "es-ES",
            "es-US",
            "sv-SE",
    };

    public static String findSupportedLocale() {
        // Locale.toString uses underscores, so en_US becomes en-US to line up with the list.
        String locale = Locale.getDefault().toString().replaceAll("_", "-");
        String language = Locale.getDefault().getLanguage();

        for (String supportedLocale : supportedLocales) {
            if (supportedLocale.equalsIgnoreCase(locale))
                return supportedLocale;
        }

        for (String supportedLocale : supportedLocales) {
            // Example: default en_NZ has no exact match, so this pass returns en-AU, the first
            // English entry.
            if (supportedLocale.substring(0, 2).equalsIgnoreCase(language))
                return supportedLocale;
        }

        return "en";
    }
}
