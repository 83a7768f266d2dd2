/*
 * Resolves a country name to a two-letter code using one static map. The map is filled once, when
 * the class is first loaded, and read by get_code. Keys are built from the listed names with
 * toUpperCase, and get_code upper-cases its argument the same way. A lookup therefore ignores
 * letter case but needs the name spelled exactly as listed, with no spaces, hyphens or accents.
 * get_code turns every miss or failure into an empty string instead of null.
 */
package com.dalmerel.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookup table from an upper-cased country name with no spaces to a two-letter code, for example
 * "UnitedStates" becomes key "UNITEDSTATES" and maps to "US". Codes are returned exactly as
 * stored, so a caller gets "UK" rather than "GB".
 */
public class Country_to_Code {
	/**
	 * The anonymous HashMap subclass fills itself in its instance initializer. final fixes only
	 * the reference, so any caller can still put or remove entries, and every later get_code call
	 * sees those changes. HashMap does no locking of its own, so writes made while other threads
	 * are looking up need outside synchronization.
	 */
	public static final Map<String, String> countrycode = new HashMap<String, String>() {
		{
			// toUpperCase with no Locale argument uses the JVM default locale, both here at class
			// load and in get_code at lookup time. Keys and lookups line up only when that locale
			// upper-cases the letters the same way both times; a Turkish default, for example,
			// turns "i" into a dotted capital I.
			put("Afghanistan".toUpperCase(), "AF");
			put("Albania".toUpperCase(), "AL");
			put("Algeria".toUpperCase(), "DZ");
			put("AmericanSamoa".toUpperCase(), "AS");
			put("Andorra".toUpperCase(), "AD");
			put("Angola".toUpperCase(), "AO");
			put("Anguilla".toUpperCase(), "AI");
			put("Antarctica".toUpperCase(), "AQ");
			put("AntiguaandBarbuda".toUpperCase(), "AG");
			put("Argentina".toUpperCase(), "AR");
			put("Armenia".toUpperCase(), "AM");
			put("Aruba".toUpperCase(), "AA");
			put("Australia".toUpperCase(), "AU");
			put("Austria".toUpperCase(), "AT");
			put("Azerbaijan".toUpperCase(), "AZ");
			// HashMap.put replaces the value of an existing key, so the later Bahamas entry below
			// wins. get_code("Bahamas") therefore returns "BS", not this "BF", and "BF" is then
			// reached only through "BurkinaFaso".
			put("Bahamas".toUpperCase(), "BF");
			put("Bahrain".toUpperCase(), "BH");
			put("Barbados".toUpperCase(), "BB");
			put("Bangladesh".toUpperCase(), "BD");
			put("Belarus".toUpperCase(), "BY");
			put("Belgium".toUpperCase(), "BE");
			put("Belize".toUpperCase(), "BZ");
			put("Benin".toUpperCase(), "BJ");
			put("Bermuda".toUpperCase(), "BM");
			// Overwrites the earlier Bahamas value; without this entry "Bahamas" would resolve to
			// "BF".
			put("Bahamas".toUpperCase(), "BS");
			put("Bhutan".toUpperCase(), "BT");
			put("Botswana".toUpperCase(), "BW");
			put("Bolivia".toUpperCase(), "BO");
			// Names joined with "and" are stored with the word spelled out and no spaces, so
			// "Bosnia & Herzegovina" and "Bosnia and Herzegovina" both miss. Only
			// "BosniaandHerzegovina", in any letter case, finds "BA".
			put("BosniaandHerzegovina".toUpperCase(), "BA");
			put("BouvetIsland".toUpperCase(), "BV");
			put("Brazil".toUpperCase(), "BR");
			put("BritishIndianOceanTerritory".toUpperCase(), "IO");
			put("BruneiDarussalam".toUpperCase(), "BN");
			put("Bulgaria".toUpperCase(), "BG");
			put("BurkinaFaso".toUpperCase(), "BF");
			put("Burundi".toUpperCase(), "BI");
			put("Cambodia".toUpperCase(), "KH");
			put("Cameroon".toUpperCase(), "CM");
			put("Canada".toUpperCase(), "CA");
			put("CapeVerde".toUpperCase(), "CV");
			put("CaymanIslands".toUpperCase(), "KY");
			put("CentralAfricanRepublic".toUpperCase(), "CF");
			put("Chad".toUpperCase(), "TD");
			put("Chile".toUpperCase(), "CL");
			put("China".toUpperCase(), "CN");
			put("ChristmasIsland".toUpperCase(), "CX");
			put("CocosIslands".toUpperCase(), "CC");
			put("Colombia".toUpperCase(), "CO");
			put("Comoros".toUpperCase(), "KM");
			put("Congo".toUpperCase(), "CG");
			put("DemocraticRepublicOfCongo".toUpperCase(), "CD");
			put("CookIslands".toUpperCase(), "CK");
			put("CostaRica".toUpperCase(), "CR");
			put("IvoryCoast".toUpperCase(), "CI");
			put("Croatia".toUpperCase(), "HR");
			put("Cuba".toUpperCase(), "CU");
			put("Cyprus".toUpperCase(), "CY");
			put("CzechRepublic".toUpperCase(), "CZ");
			put("Denmark".toUpperCase(), "DK");
			put("Djibouti".toUpperCase(), "DJ");
			put("Dominica".toUpperCase(), "DM");
			put("DominicanRepublic".toUpperCase(), "DO");
			put("EastTimor".toUpperCase(), "TP");
			put("Ecuador".toUpperCase(), "EC");
			put("Egypt".toUpperCase(), "EG");
			put("ElSalvador".toUpperCase(), "SV");
			put("EquatorialGuinea".toUpperCase(), "GQ");
			put("Eritrea".toUpperCase(), "ER");
			put("Estonia".toUpperCase(), "EE");
			put("Ethiopia".toUpperCase(), "ET");
			put("FalklandIslands".toUpperCase(), "FK");
			put("FaroeIslands".toUpperCase(), "FO");
			put("Fiji".toUpperCase(), "FJ");
			put("Finland".toUpperCase(), "FI");
			put("France".toUpperCase(), "FR");
			put("FrenchGuiana".toUpperCase(), "GF");
			put("FrenchPolynesia".toUpperCase(), "PF");
			put("FrenchSouthernTerritories".toUpperCase(), "TF");
			put("Gabon".toUpperCase(), "GA");
			put("Gambia".toUpperCase(), "GM");
			put("Georgia".toUpperCase(), "GE");
			put("Germany".toUpperCase(), "DE");
			put("Ghana".toUpperCase(), "GH");
			put("Gibraltar".toUpperCase(), "GI");
			put("Greece".toUpperCase(), "GR");
			put("Greenland".toUpperCase(), "GL");
			put("Grenada".toUpperCase(), "GD");
			put("Guadeloupe".toUpperCase(), "GP");
			put("Guam".toUpperCase(), "GU");
			put("Guatemala".toUpperCase(), "GT");
			put("Guinea".toUpperCase(), "GN");
			// Hyphens are left out of keys as well, so "Guinea-Bissau" misses and "GuineaBissau"
			// gives "GW".
			put("GuineaBissau".toUpperCase(), "GW");
			put("Guyana".toUpperCase(), "GY");
			put("Haiti".toUpperCase(), "HT");
			put("HeardandMcDonaldIslands".toUpperCase(), "HM");
			put("Honduras".toUpperCase(), "HN");
			put("HongKong".toUpperCase(), "HK");
			put("Hungary".toUpperCase(), "HU");
			put("Iceland".toUpperCase(), "IS");
			put("India".toUpperCase(), "IN");
			put("Indonesia".toUpperCase(), "ID");
			put("Iran".toUpperCase(), "IR");
			put("Iraq".toUpperCase(), "IQ");
			put("Ireland".toUpperCase(), "IE");
			put("Israel".toUpperCase(), "IL");
			put("Italy".toUpperCase(), "IT");
			put("Jamaica".toUpperCase(), "JM");
			put("Japan".toUpperCase(), "JP");
			put("Jordan".toUpperCase(), "JO");
			put("Kazakhstan".toUpperCase(), "KZ");
			put("Kenya".toUpperCase(), "KE");
			put("Kiribati".toUpperCase(), "KI");
			put("NorthKorea".toUpperCase(), "KP");
			put("SouthKorea".toUpperCase(), "KR");
			put("Kuwait".toUpperCase(), "KW");
			put("Kyrgyzstan".toUpperCase(), "KG");
			put("Laos".toUpperCase(), "LA");
			put("Latvia".toUpperCase(), "LV");
			put("Lebanon".toUpperCase(), "LB");
			put("Liechtenstein".toUpperCase(), "LI");
			put("Liberia".toUpperCase(), "LR");
			put("Libya".toUpperCase(), "LY");
			put("Lesotho".toUpperCase(), "LS");
			put("Lithuania".toUpperCase(), "LT");
			put("Luxembourg".toUpperCase(), "LU");
			put("Macau".toUpperCase(), "MO");
			put("Madagascar".toUpperCase(), "MG");
			put("Malawi".toUpperCase(), "MW");
			put("Malaysia".toUpperCase(), "MY");
			put("Maldives".toUpperCase(), "MV");
			put("Mali".toUpperCase(), "ML");
			put("Malta".toUpperCase(), "MT");
			put("MarshallIslands".toUpperCase(), "MH");
			put("Martinique".toUpperCase(), "MQ");
			put("Mauritania".toUpperCase(), "MR");
			put("Mauritius".toUpperCase(), "MU");
			put("Mayotte".toUpperCase(), "YT");
			put("Mexico".toUpperCase(), "MX");
			put("Micronesia".toUpperCase(), "FM");
			put("Monaco".toUpperCase(), "MC");
			put("Moldova".toUpperCase(), "MD");
			put("Morocco".toUpperCase(), "MA");
			put("Mongolia".toUpperCase(), "MN");
			put("Montserrat".toUpperCase(), "MS");
			put("Mozambique".toUpperCase(), "MZ");
			put("Myanmar".toUpperCase(), "MM");
			put("Namibia".toUpperCase(), "NA");
			put("Nauru".toUpperCase(), "NR");
			put("Nepal".toUpperCase(), "NP");
			put("Netherlands".toUpperCase(), "NL");
			put("NetherlandsAntilles".toUpperCase(), "AN");
			put("NeutralZone".toUpperCase(), "NT");
			put("NewCaledonia".toUpperCase(), "NC");
			put("NewZealand".toUpperCase(), "NZ");
			put("Nicaragua".toUpperCase(), "NI");
			put("Niger".toUpperCase(), "NE");
			put("Nigeria".toUpperCase(), "NG");
			put("Niue".toUpperCase(), "NU");
			put("NorfolkIsland".toUpperCase(), "NF");
			put("NorthernMarianaIslands".toUpperCase(), "MP");
			put("Norway".toUpperCase(), "NO");
			put("Oman".toUpperCase(), "OM");
			put("Pakistan".toUpperCase(), "PK");
			put("Palau".toUpperCase(), "PW");
			put("Panama".toUpperCase(), "PA");
			put("PapuaNewGuinea".toUpperCase(), "PG");
			put("Paraguay".toUpperCase(), "PY");
			put("Peru".toUpperCase(), "PE");
			put("Philippines".toUpperCase(), "PH");
			put("Pitcairn".toUpperCase(), "PN");
			put("Poland".toUpperCase(), "PL");
			put("Portugal".toUpperCase(), "PT");
			put("PuertoRico".toUpperCase(), "PR");
			put("Qatar".toUpperCase(), "QA");
			// Keys are plain ASCII, so an accented spelling such as "Réunion" upper-cases to
			// "RÉUNION". That is not equal to "REUNION", and the lookup returns an empty string.
			put("Reunion".toUpperCase(), "RE");
			put("Romania".toUpperCase(), "RO");
			put("RussianFederation".toUpperCase(), "RU");
			put("Rwanda".toUpperCase(), "RW");
			put("SaintKittsandNevis".toUpperCase(), "KN");
			put("SaintLucia".toUpperCase(), "LC");
			put("SaintVincentandtheGrenadines".toUpperCase(), "VC");
			put("Samoa".toUpperCase(), "WS");
			put("SanMarino".toUpperCase(), "SM");
			put("SaoTomeandPrincipe".toUpperCase(), "ST");
			put("SaudiArabia".toUpperCase(), "SA");
			put("Senegal".toUpperCase(), "SN");
			put("Seychelles".toUpperCase(), "SC");
			put("SierraLeone".toUpperCase(), "SL");
			put("Singapore".toUpperCase(), "SG");
			put("Slovenia".toUpperCase(), "SI");
			put("SlovakRepublic".toUpperCase(), "SK");
			put("SolomonIslands".toUpperCase(), "SB");
			put("Somalia".toUpperCase(), "SO");
			put("SouthAfrica".toUpperCase(), "ZA");
			put("Spain".toUpperCase(), "ES");
			put("SriLanka".toUpperCase(), "LK");
			put("SaintHelena".toUpperCase(), "SH");
			put("SaintPierreandMiquelon".toUpperCase(), "PM");
			put("Sudan".toUpperCase(), "SD");
			put("Suriname".toUpperCase(), "SR");
			put("SvalbardandJanMayenIslands".toUpperCase(), "SJ");
			put("Swaziland".toUpperCase(), "SZ");
			put("Sweden".toUpperCase(), "SE");
			put("Switzerland".toUpperCase(), "CH");
			put("Syria".toUpperCase(), "SY");
			put("Taiwan".toUpperCase(), "TW");
			put("Tajikistan".toUpperCase(), "TJ");
			put("Tanzania".toUpperCase(), "TZ");
			put("Thailand".toUpperCase(), "TH");
			put("Togo".toUpperCase(), "TG");
			put("Tokelau".toUpperCase(), "TK");
			put("Tonga".toUpperCase(), "TO");
			put("TrinidadandTobago".toUpperCase(), "TT");
			put("Tunisia".toUpperCase(), "TN");
			put("Turkey".toUpperCase(), "TR");
			put("Turkmenistan".toUpperCase(), "TM");
			put("TurksandCaicosIslands".toUpperCase(), "TC");
			put("Tuvalu".toUpperCase(), "TV");
			put("Uganda".toUpperCase(), "UG");
			put("Ukraine".toUpperCase(), "UA");
			put("UnitedArabEmirates".toUpperCase(), "AE");
			put("UnitedKingdom".toUpperCase(), "UK");
			// Names that share a prefix are separate keys, with no partial matching.
			// "UnitedStates" gives "US", "UnitedStatesVirginIslands" gives "VI", and a shortened
			// "United" finds nothing.
			put("UnitedStates".toUpperCase(), "US");
			put("UnitedStatesMinorOutlyingIslands".toUpperCase(), "UM");
			put("Uruguay".toUpperCase(), "UY");
			put("Uzbekistan".toUpperCase(), "UZ");
			put("Vanuatu".toUpperCase(), "VU");
			put("VaticanCityState".toUpperCase(), "VA");
			put("Venezuela".toUpperCase(), "VE");
			put("VietNam".toUpperCase(), "VN");
			put("BritishVirginIslands".toUpperCase(), "VG");
			put("UnitedStatesVirginIslands".toUpperCase(), "VI");
			put("WallisandFutunaIslands".toUpperCase(), "WF");
			put("WesternSahara".toUpperCase(), "EH");
			put("Yemen".toUpperCase(), "YE");
			put("Yugoslavia".toUpperCase(), "YU");
			put("Zambia".toUpperCase(), "ZM");
			put("Zimbabwe".toUpperCase(), "ZW");
		}
	};

	/**
	 * Returns the stored code for a country name, matching case-insensitively by upper-casing. For
	 * example, "unitedstates" becomes "UNITEDSTATES" and yields "US", while "United States" keeps
	 * its space and yields an empty string. It never returns null: an unknown name gives an empty
	 * string, and so does a null argument, because the NullPointerException from toUpperCase is
	 * caught here.
	 */
	public static String get_code(String country_name) {
		// This starting value is what gets returned when the lookup throws before s is reassigned.
		String s = "";
		try {
			// No trimming or space removal happens before the lookup, so leading, trailing or
			// inner whitespace causes a miss.
			s = countrycode.get(country_name.toUpperCase());
			// Map.get returns null for an absent key; this turns it into an empty string so
			// callers can concatenate or compare the result without a null check.
			if(s==null)
				s="";
		}
		catch (Exception e) {
			// A null name is the case that lands here: the exception is printed and swallowed,
			// leaving s at its empty starting value.
			e.printStackTrace();
		}
		return s;
	}
}
