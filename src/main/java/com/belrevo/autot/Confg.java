/*
 * Holds language reference tables as JSON text in five public static String fields, built by
 * concatenating string literals, with no methods, so every reader must parse the text itself.
 * Confgps and Confgsb share the same short-code keys: the first gives an English name, the second
 * a region-tagged code. That region-tagged code is the "cd" of an entry in lgx, and it is also a
 * key in ts. For example, "zh" becomes "cmn-Hans-CN" in Confgsb, which ts turns into "zh-CN". The
 * fields are not final, so a value assigned by any class is what every later reader sees.
 */
package com.belrevo.autot;

/**
 * Only static String fields are declared and no constructor is written, so an instance would carry
 * no state; each table is read through the class name. Every table is a complete JSON document
 * whose single outer key ("ps", "sb", "lg" or "ts") wraps the actual data, so a lookup first
 * parses the text, then takes that outer key, then the entry. When editing any table, every entry
 * string except the last ends with a comma inside its literal. Appending after the last entry
 * therefore means adding a comma to the entry before it, or the text stops being valid JSON.
 */
public class Confg {
    /**
     * JSON object whose "ps" member maps a short language code to an English display name. A
     * lookup of "fil" goes parse, then "ps", then "fil", giving "Filipino"; "nb" gives
     * "Norwegian". Codes are not all two letters ("fil" has three), so code that splits or
     * validates these keys must not assume a fixed length. The keys are the same, and in the same
     * order, as those under "sb" in Confgsb. A language added here needs a matching key there, or
     * a caller moving from a name to a region-tagged code finds nothing.
     */
    public static String Confgps = "{" +
            "\"ps\":{" +
            "\"zh\":\"Chinese\"," +
            "\"en\":\"English\"," +
            "\"af\":\"Afrikaans\"," +
            "\"id\":\"Indonesian\"," +
            "\"ca\":\"Catalan\"," +
            "\"cs\":\"Czech\"," +
            "\"da\":\"Danish\"," +
            "\"de\":\"German\"," +
            "\"es\":\"Spanish\"," +
            "\"eu\":\"Basque\"," +
            "\"fil\":\"Filipino\"," +
            "\"fr\":\"French\"," +
            "\"gl\":\"Galician\"," +
            "\"hr\":\"Croatian\"," +
            "\"zu\":\"Zulu\"," +
            "\"is\":\"Icelandic\"," +
            "\"it\":\"Italian\"," +
            "\"hu\":\"Hungarian\"," +
            "\"nl\":\"Dutch\"," +
            "\"nb\":\"Norwegian\"," +
            "\"pl\":\"Polish\"," +
            "\"pt\":\"Portuguese\"," +
            "\"ro\":\"Romanian\"," +
            "\"sk\":\"Slovak\"," +
            "\"sl\":\"Slovenian\"," +
            "\"fi\":\"Finnish\"," +
            "\"sv\":\"Swedish\"," +
            "\"vi\":\"Vietnamese\"," +
            "\"tr\":\"Turkish\"," +
            "\"el\":\"Greek\"," +
            "\"bg\":\"Bulgarian\"," +
            "\"ru\":\"Russian\"," +
            "\"sr\":\"Serbian\"," +
            "\"uk\":\"Ukrainian\"," +
            "\"he\":\"Hebrew\"," +
            "\"ar\":\"Arabic\"," +
            "\"fa\":\"Persian\"," +
            "\"hi\":\"Hindi\"," +
            "\"th\":\"Thai\"," +
            "\"ko\":\"Korean\"," +
            "\"ja\":\"Japanese\"," +
            "\"hy\":\"Armenian\"," +
            "\"bn\":\"Bengali\"," +
            "\"km\":\"Khmer\"," +
            "\"lv\":\"Latvian\"," +
            "\"ne\":\"Nepali\"," +
            "\"si\":\"Sinhala\"," +
            "\"sw\":\"Swahili\"," +
            "\"ta\":\"Tamil\"," +
            "\"am\":\"Amharic\"," +
            "\"ka\":\"Georgian\"," +
            "\"gu\":\"Gujarati\"," +
            "\"jv\":\"Javanese\"," +
            "\"kn\":\"Kannada\"," +
            "\"lo\":\"Lao\"," +
            "\"ml\":\"Malayalam\"," +
            "\"mr\":\"Marathi\"," +
            "\"ur\":\"Urdu\"" +
            "}" +
            "}";

    /**
     * JSON object whose "sb" member maps the same short codes used in Confgps to region-tagged
     * codes. Each value here is a key in ts and the "cd" of an entry in lgx, so the tables can be
     * chained. For example, "pt" gives "pt-PT", and ts maps that back to "pt". The chain does not
     * always return the starting code: "zh" gives "cmn-Hans-CN", which ts maps to "zh-CN", and
     * "fil" gives "fil-PH", which ts maps to "tl". Nine values, such as "ur-PK" from "ur", appear
     * in lgx with "sp" set to "0" and are absent from lg. Their ts entries, like "ur-PK" to "ur",
     * are still present.
     */
    public static String Confgsb = "{" +
            "\"sb\":{" +
            "\"zh\":\"cmn-Hans-CN\"," +
            "\"en\":\"en-US\"," +
            "\"af\":\"af-ZA\"," +
            "\"id\":\"id-ID\"," +
            "\"ca\":\"ca-ES\"," +
            "\"cs\":\"cs-CZ\"," +
            "\"da\":\"da-DK\"," +
            "\"de\":\"de-DE\"," +
            "\"es\":\"es-ES\"," +
            "\"eu\":\"eu-ES\"," +
            "\"fil\":\"fil-PH\"," +
            "\"fr\":\"fr-FR\"," +
            "\"gl\":\"gl-ES\"," +
            "\"hr\":\"hr-HR\"," +
            "\"zu\":\"zu-ZA\"," +
            "\"is\":\"is-IS\"," +
            "\"it\":\"it-IT\"," +
            "\"hu\":\"hu-HU\"," +
            "\"nl\":\"nl-NL\"," +
            "\"nb\":\"nb-NO\"," +
            "\"pl\":\"pl-PL\"," +
            "\"pt\":\"pt-PT\"," +
            "\"ro\":\"ro-RO\"," +
            "\"sk\":\"sk-SK\"," +
            "\"sl\":\"sl-SI\"," +
            "\"fi\":\"fi-FI\"," +
            "\"sv\":\"sv-SE\"," +
            "\"vi\":\"vi-VN\"," +
            "\"tr\":\"tr-TR\"," +
            "\"el\":\"el-GR\"," +
            "\"bg\":\"bg-BG\"," +
            "\"ru\":\"ru-RU\"," +
            "\"sr\":\"sr-RS\"," +
            "\"uk\":\"uk-UA\"," +
            "\"he\":\"he-IL\"," +
            "\"ar\":\"ar-AE\"," +
            "\"fa\":\"fa-IR\"," +
            "\"hi\":\"hi-IN\"," +
            "\"th\":\"th-TH\"," +
            "\"ko\":\"ko-KR\"," +
            "\"ja\":\"ja-JP\"," +
            "\"hy\":\"hy-AM\"," +
            "\"bn\":\"bn-BD\"," +
            "\"km\":\"km-KH\"," +
            "\"lv\":\"lv-LV\"," +
            "\"ne\":\"ne-NP\"," +
            "\"si\":\"si-LK\"," +
            "\"sw\":\"sw-TZ\"," +
            "\"ta\":\"ta-SG\"," +
            "\"am\":\"am-ET\"," +
            "\"ka\":\"ka-GE\"," +
            "\"gu\":\"gu-IN\"," +
            "\"jv\":\"jv-ID\"," +
            "\"kn\":\"kn-IN\"," +
            "\"lo\":\"lo-LA\"," +
            "\"ml\":\"ml-IN\"," +
            "\"mr\":\"mr-IN\"," +
            "\"ur\":\"ur-PK\"" +
            "}" +
            "}";

    // Language entries: cn = Chinese name, en = English name, cd = language code
    public static String lg =
            "{" +
            "\"lg\":[" +
            "{\"cn\":\"中文\",\"en\":\"Chinese\",\"cd\":\"cmn-Hans-CN\"}," +
            "{\"cn\":\"英文(美国)\",\"en\":\"English(United States)\",\"cd\":\"en-US\"}," +
            "{\"cn\":\"英文(澳大利亚)\",\"en\":\"English(Australia)\",\"cd\":\"en-AU\"}," +
            "{\"cn\":\"英文(加拿大)\",\"en\":\"English(Canada)\",\"cd\":\"en-CA\"}," +
            "{\"cn\":\"英文(加纳)\",\"en\":\"English(Ghana)\",\"cd\":\"en-GH\"}," +
            "{\"cn\":\"英文(英国)\",\"en\":\"English(United Kingdom)\",\"cd\":\"en-GB\"}," +
            "{\"cn\":\"英文(印度)\",\"en\":\"English(India)\",\"cd\":\"en-IN\"}," +
            "{\"cn\":\"英文(爱尔兰)\",\"en\":\"English(Ireland)\",\"cd\":\"en-IE\"}," +
            "{\"cn\":\"英文(肯利亚)\",\"en\":\"English(Kenya)\",\"cd\":\"en-KE\"}," +
            "{\"cn\":\"英文(新西兰)\",\"en\":\"English(New Zealand)\",\"cd\":\"en-NZ\"}," +
            "{\"cn\":\"英文(尼日利亚)\",\"en\":\"English(Nigeria)\",\"cd\":\"en-NG\"}," +
            "{\"cn\":\"英文(菲律宾)\",\"en\":\"English(Philippines)\",\"cd\":\"en-PH\"}," +
            "{\"cn\":\"英文(南非)\",\"en\":\"English(South Africa)\",\"cd\":\"en-ZA\"}," +
            "{\"cn\":\"英文(坦桑尼亚)\",\"en\":\"English(Tanzania)\",\"cd\":\"en-TZ\"}," +
            "{\"cn\":\"印度语\",\"en\":\"Hindi\",\"cd\":\"hi-IN\"}," +
            "{\"cn\":\"泰语\",\"en\":\"Thai\",\"cd\":\"th-TH\"}," +
            "{\"cn\":\"韩语\",\"en\":\"Korean\",\"cd\":\"ko-KR\"}," +
            "{\"cn\":\"日语\",\"en\":\"Japanese\",\"cd\":\"ja-JP\"}," +
            "{\"cn\":\"德语\",\"en\":\"German\",\"cd\":\"de-DE\"}," +
            "{\"cn\":\"西班牙语(美国)\",\"en\":\"Spanish(United States)\",\"cd\":\"es-US\"}," +
            "{\"cn\":\"西班牙语(西班牙)\",\"en\":\"Spanish(Spain)\",\"cd\":\"es-ES\"}," +
            "{\"cn\":\"西班牙语(阿根廷)\",\"en\":\"Spanish(Argentina)\",\"cd\":\"es-AR\"}," +
            "{\"cn\":\"西班牙语(玻利维亚)\",\"en\":\"Spanish(Bolivia)\",\"cd\":\"es-BO\"}," +
            "{\"cn\":\"西班牙语(智利)\",\"en\":\"Spanish(Chile)\",\"cd\":\"es-CL\"}," +
            "{\"cn\":\"西班牙语(哥伦比亚)\",\"en\":\"Spanish(Colombia)\",\"cd\":\"es-CO\"}," +
            "{\"cn\":\"西班牙语(哥斯达黎加)\",\"en\":\"Spanish(Costa Rica)\",\"cd\":\"es-CR\"}," +
            "{\"cn\":\"西班牙语(厄瓜多尔)\",\"en\":\"Spanish(Ecuador)\",\"cd\":\"es-EC\"}," +
            "{\"cn\":\"西班牙语(萨尔瓦多)\",\"en\":\"Spanish(El Salvador)\",\"cd\":\"es-SV\"}," +
            "{\"cn\":\"西班牙语(危地马拉)\",\"en\":\"Spanish(Guatemala)\",\"cd\":\"es-GT\"}," +
            "{\"cn\":\"西班牙语(洪都拉斯)\",\"en\":\"Spanish(Honduras)\",\"cd\":\"es-HN\"}," +
            "{\"cn\":\"西班牙语(墨西哥)\",\"en\":\"Spanish(Mexico)\",\"cd\":\"es-MX\"}," +
            "{\"cn\":\"西班牙语(尼加拉瓜)\",\"en\":\"Spanish(Nicaragua)\",\"cd\":\"es-NI\"}," +
            "{\"cn\":\"西班牙语(巴拿马)\",\"en\":\"Spanish(Panama)\",\"cd\":\"es-PA\"}," +
            "{\"cn\":\"西班牙语(巴拉圭)\",\"en\":\"Spanish(Paraguay)\",\"cd\":\"es-PY\"}," +
            "{\"cn\":\"西班牙语(秘鲁)\",\"en\":\"Spanish(Peru)\",\"cd\":\"es-PE\"}," +
            "{\"cn\":\"西班牙语(波多黎各)\",\"en\":\"Spanish(Puerto Rico)\",\"cd\":\"es-PR\"}," +
            "{\"cn\":\"西班牙语(多米尼加共和国)\",\"en\":\"Spanish(Dominican Republic)\",\"cd\":\"es-DO\"}," +
            "{\"cn\":\"西班牙语(乌拉圭)\",\"en\":\"Spanish(Uruguay)\",\"cd\":\"es-UY\"}," +
            "{\"cn\":\"西班牙语(委内瑞拉)\",\"en\":\"Spanish(Venezuela)\",\"cd\":\"es-VE\"}," +
            "{\"cn\":\"法语\",\"en\":\"French\",\"cd\":\"fr-FR\"}," +
            "{\"cn\":\"意大利语\",\"en\":\"Italian\",\"cd\":\"it-IT\"}," +
            "{\"cn\":\"俄语\",\"en\":\"Russian\",\"cd\":\"ru-RU\"}," +
            "{\"cn\":\"阿拉伯语\",\"en\":\"Arabic\",\"cd\":\"ar-AE\"}," +
            "{\"cn\":\"葡萄牙语(葡萄牙)\",\"en\":\"Portuguese(Portugal)\",\"cd\":\"pt-PT\"}," +
            "{\"cn\":\"葡萄牙语(巴西)\",\"en\":\"Portuguese(Brazil)\",\"cd\":\"pt-BR\"}," +
            "{\"cn\":\"丹麦语\",\"en\":\"Danish\",\"cd\":\"da-DK\"}," +
            "{\"cn\":\"捷克语\",\"en\":\"Czech\",\"cd\":\"cs-CZ\"}," +
            "{\"cn\":\"冰岛语\",\"en\":\"Icelandic\",\"cd\":\"is-IS\"}," +
            "{\"cn\":\"克罗地亚语\",\"en\":\"Croatian\",\"cd\":\"hr-HR\"}," +
            "{\"cn\":\"布尔语\",\"en\":\"Afrikaans\",\"cd\":\"af-ZA\"}," +
            "{\"cn\":\"印尼语\",\"en\":\"Indonesian\",\"cd\":\"id-ID\"}," +
            "{\"cn\":\"泰米尔语\",\"en\":\"Tamil\",\"cd\":\"ta-MY\"}," +
            "{\"cn\":\"加泰罗尼亚语\",\"en\":\"Catalan\",\"cd\":\"ca-ES\"}," +
            "{\"cn\":\"巴斯克语\",\"en\":\"Basque\",\"cd\":\"eu-ES\"}," +
            "{\"cn\":\"菲律宾语\",\"en\":\"Filipino\",\"cd\":\"fil-PH\"}," +
            "{\"cn\":\"加利西亚语\",\"en\":\"Galician\",\"cd\":\"gl-ES\"}," +
            "{\"cn\":\"祖鲁语\",\"en\":\"Zulu\",\"cd\":\"zu-ZA\"}," +
            "{\"cn\":\"立陶宛语\",\"en\":\"Lithuanian\",\"cd\":\"lt-LT\"}," +
            "{\"cn\":\"匈牙利语\",\"en\":\"Hungarian\",\"cd\":\"hu-HU\"}," +
            "{\"cn\":\"荷兰语\",\"en\":\"Dutch\",\"cd\":\"nl-NL\"}," +
            "{\"cn\":\"挪威语\",\"en\":\"Norwegian Bokmål\",\"cd\":\"nb-NO\"}," +
            "{\"cn\":\"波兰语\",\"en\":\"Polish\",\"cd\":\"pl-PL\"}," +
            "{\"cn\":\"罗马尼亚语\",\"en\":\"Romanian\",\"cd\":\"ro-RO\"}," +
            "{\"cn\":\"斯洛伐克语\",\"en\":\"Slovak\",\"cd\":\"sk-SK\"}," +
            "{\"cn\":\"斯洛文尼亚语\",\"en\":\"Slovenian\",\"cd\":\"sl-SI\"}," +
            "{\"cn\":\"芬兰语\",\"en\":\"Finnish\",\"cd\":\"fi-FI\"}," +
            "{\"cn\":\"瑞典语\",\"en\":\"Swedish\",\"cd\":\"sv-SE\"}," +
            "{\"cn\":\"越南语\",\"en\":\"Vietnamese\",\"cd\":\"vi-VN\"}," +
            "{\"cn\":\"土耳其语\",\"en\":\"Turkish\",\"cd\":\"tr-TR\"}," +
            "{\"cn\":\"希腊语\",\"en\":\"Greek\",\"cd\":\"el-GR\"}," +
            "{\"cn\":\"保加利亚语\",\"en\":\"Bulgarian\",\"cd\":\"bg-BG\"}," +
            "{\"cn\":\"塞尔维亚语\",\"en\":\"Serbian\",\"cd\":\"sr-RS\"}," +
            "{\"cn\":\"乌克兰语\",\"en\":\"Ukrainian\",\"cd\":\"uk-UA\"}," +
            "{\"cn\":\"希伯来语\",\"en\":\"Hebrew\",\"cd\":\"he-IL\"}," +
            "{\"cn\":\"波斯语\",\"en\":\"Persian\",\"cd\":\"fa-IR\"}," +
            "{\"cn\":\"亚美尼亚语\",\"en\":\"Armenian\",\"cd\":\"hy-AM\"}," +
            "{\"cn\":\"孟加拉语\",\"en\":\"Bengali\",\"cd\":\"bn-BD\"}," +
            "{\"cn\":\"高棉语\",\"en\":\"Khmer\",\"cd\":\"km-KH\"}," +
            "{\"cn\":\"拉脱维亚语\",\"en\":\"Latvian\",\"cd\":\"lv-LV\"}," +
            "{\"cn\":\"尼泊尔语\",\"en\":\"Nepali\",\"cd\":\"ne-NP\"}," +
            "{\"cn\":\"僧伽罗语\",\"en\":\"Sinhala\",\"cd\":\"si-LK\"}," +
            "{\"cn\":\"斯瓦希里语\",\"en\":\"Swahili\",\"cd\":\"sw-TZ\"}," +
            "{\"cn\":\"泰米尔语\",\"en\":\"Tamil\",\"cd\":\"ta-SG\"}" +
            "]" +
            "}";

    // Same entries as lg plus further languages, each with an "sp" flag of "1" or "0"
    public static String lgx =
            "{" +
            "\"lg\":[" +
            "{\"cn\":\"中文\",\"en\":\"Chinese\",\"cd\":\"cmn-Hans-CN\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(美国)\",\"en\":\"English(United States)\",\"cd\":\"en-US\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(澳大利亚)\",\"en\":\"English(Australia)\",\"cd\":\"en-AU\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(加拿大)\",\"en\":\"English(Canada)\",\"cd\":\"en-CA\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(加纳)\",\"en\":\"English(Ghana)\",\"cd\":\"en-GH\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(英国)\",\"en\":\"English(United Kingdom)\",\"cd\":\"en-GB\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(印度)\",\"en\":\"English(India)\",\"cd\":\"en-IN\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(爱尔兰)\",\"en\":\"English(Ireland)\",\"cd\":\"en-IE\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(肯利亚)\",\"en\":\"English(Kenya)\",\"cd\":\"en-KE\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(新西兰)\",\"en\":\"English(New Zealand)\",\"cd\":\"en-NZ\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(尼日利亚)\",\"en\":\"English(Nigeria)\",\"cd\":\"en-NG\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(菲律宾)\",\"en\":\"English(Philippines)\",\"cd\":\"en-PH\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(南非)\",\"en\":\"English(South Africa)\",\"cd\":\"en-ZA\",\"sp\":\"1\"}," +
            "{\"cn\":\"英文(坦桑尼亚)\",\"en\":\"English(Tanzania)\",\"cd\":\"en-TZ\",\"sp\":\"1\"}," +
            "{\"cn\":\"印度语\",\"en\":\"Hindi\",\"cd\":\"hi-IN\",\"sp\":\"1\"}," +
            "{\"cn\":\"泰语\",\"en\":\"Thai\",\"cd\":\"th-TH\",\"sp\":\"1\"}," +
            "{\"cn\":\"韩语\",\"en\":\"Korean\",\"cd\":\"ko-KR\",\"sp\":\"1\"}," +
            "{\"cn\":\"日语\",\"en\":\"Japanese\",\"cd\":\"ja-JP\",\"sp\":\"1\"}," +
            "{\"cn\":\"德语\",\"en\":\"German\",\"cd\":\"de-DE\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(美国)\",\"en\":\"Spanish(United States)\",\"cd\":\"es-US\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(西班牙)\",\"en\":\"Spanish(Spain)\",\"cd\":\"es-ES\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(阿根廷)\",\"en\":\"Spanish(Argentina)\",\"cd\":\"es-AR\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(玻利维亚)\",\"en\":\"Spanish(Bolivia)\",\"cd\":\"es-BO\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(智利)\",\"en\":\"Spanish(Chile)\",\"cd\":\"es-CL\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(哥伦比亚)\",\"en\":\"Spanish(Colombia)\",\"cd\":\"es-CO\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(哥斯达黎加)\",\"en\":\"Spanish(Costa Rica)\",\"cd\":\"es-CR\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(厄瓜多尔)\",\"en\":\"Spanish(Ecuador)\",\"cd\":\"es-EC\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(萨尔瓦多)\",\"en\":\"Spanish(El Salvador)\",\"cd\":\"es-SV\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(危地马拉)\",\"en\":\"Spanish(Guatemala)\",\"cd\":\"es-GT\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(洪都拉斯)\",\"en\":\"Spanish(Honduras)\",\"cd\":\"es-HN\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(墨西哥)\",\"en\":\"Spanish(Mexico)\",\"cd\":\"es-MX\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(尼加拉瓜)\",\"en\":\"Spanish(Nicaragua)\",\"cd\":\"es-NI\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(巴拿马)\",\"en\":\"Spanish(Panama)\",\"cd\":\"es-PA\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(巴拉圭)\",\"en\":\"Spanish(Paraguay)\",\"cd\":\"es-PY\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(秘鲁)\",\"en\":\"Spanish(Peru)\",\"cd\":\"es-PE\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(波多黎各)\",\"en\":\"Spanish(Puerto Rico)\",\"cd\":\"es-PR\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(多米尼加共和国)\",\"en\":\"Spanish(Dominican Republic)\",\"cd\":\"es-DO\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(乌拉圭)\",\"en\":\"Spanish(Uruguay)\",\"cd\":\"es-UY\",\"sp\":\"1\"}," +
            "{\"cn\":\"西班牙语(委内瑞拉)\",\"en\":\"Spanish(Venezuela)\",\"cd\":\"es-VE\",\"sp\":\"1\"}," +
            "{\"cn\":\"法语\",\"en\":\"French\",\"cd\":\"fr-FR\",\"sp\":\"1\"}," +
            "{\"cn\":\"意大利语\",\"en\":\"Italian\",\"cd\":\"it-IT\",\"sp\":\"1\"}," +
            "{\"cn\":\"俄语\",\"en\":\"Russian\",\"cd\":\"ru-RU\",\"sp\":\"1\"}," +
            "{\"cn\":\"阿拉伯语\",\"en\":\"Arabic\",\"cd\":\"ar-AE\",\"sp\":\"1\"}," +
            "{\"cn\":\"葡萄牙语(葡萄牙)\",\"en\":\"Portuguese(Portugal)\",\"cd\":\"pt-PT\",\"sp\":\"1\"}," +
            "{\"cn\":\"葡萄牙语(巴西)\",\"en\":\"Portuguese(Brazil)\",\"cd\":\"pt-BR\",\"sp\":\"1\"}," +
            "{\"cn\":\"丹麦语\",\"en\":\"Danish\",\"cd\":\"da-DK\",\"sp\":\"1\"}," +
            "{\"cn\":\"捷克语\",\"en\":\"Czech\",\"cd\":\"cs-CZ\",\"sp\":\"1\"}," +
            "{\"cn\":\"冰岛语\",\"en\":\"Icelandic\",\"cd\":\"is-IS\",\"sp\":\"1\"}," +
            "{\"cn\":\"克罗地亚语\",\"en\":\"Croatian\",\"cd\":\"hr-HR\",\"sp\":\"1\"}," +
            "{\"cn\":\"布尔语\",\"en\":\"Afrikaans\",\"cd\":\"af-ZA\",\"sp\":\"1\"}," +
            "{\"cn\":\"印尼语\",\"en\":\"Indonesian\",\"cd\":\"id-ID\",\"sp\":\"1\"}," +
            "{\"cn\":\"泰米尔语\",\"en\":\"Tamil\",\"cd\":\"ta-MY\",\"sp\":\"1\"}," +
            "{\"cn\":\"加泰罗尼亚语\",\"en\":\"Catalan\",\"cd\":\"ca-ES\",\"sp\":\"1\"}," +
            "{\"cn\":\"巴斯克语\",\"en\":\"Basque\",\"cd\":\"eu-ES\",\"sp\":\"1\"}," +
            "{\"cn\":\"菲律宾语\",\"en\":\"Filipino\",\"cd\":\"fil-PH\",\"sp\":\"1\"}," +
            "{\"cn\":\"加利西亚语\",\"en\":\"Galician\",\"cd\":\"gl-ES\",\"sp\":\"1\"}," +
            "{\"cn\":\"祖鲁语\",\"en\":\"Zulu\",\"cd\":\"zu-ZA\",\"sp\":\"1\"}," +
            "{\"cn\":\"立陶宛语\",\"en\":\"Lithuanian\",\"cd\":\"lt-LT\",\"sp\":\"1\"}," +
            "{\"cn\":\"匈牙利语\",\"en\":\"Hungarian\",\"cd\":\"hu-HU\",\"sp\":\"1\"}," +
            "{\"cn\":\"荷兰语\",\"en\":\"Dutch\",\"cd\":\"nl-NL\",\"sp\":\"1\"}," +
            "{\"cn\":\"挪威语\",\"en\":\"Norwegian Bokmål\",\"cd\":\"nb-NO\",\"sp\":\"1\"}," +
            "{\"cn\":\"波兰语\",\"en\":\"Polish\",\"cd\":\"pl-PL\",\"sp\":\"1\"}," +
            "{\"cn\":\"罗马尼亚语\",\"en\":\"Romanian\",\"cd\":\"ro-RO\",\"sp\":\"1\"}," +
            "{\"cn\":\"斯洛伐克语\",\"en\":\"Slovak\",\"cd\":\"sk-SK\",\"sp\":\"1\"}," +
            "{\"cn\":\"斯洛文尼亚语\",\"en\":\"Slovenian\",\"cd\":\"sl-SI\",\"sp\":\"1\"}," +
            "{\"cn\":\"芬兰语\",\"en\":\"Finnish\",\"cd\":\"fi-FI\",\"sp\":\"1\"}," +
            "{\"cn\":\"瑞典语\",\"en\":\"Swedish\",\"cd\":\"sv-SE\",\"sp\":\"1\"}," +
            "{\"cn\":\"越南语\",\"en\":\"Vietnamese\",\"cd\":\"vi-VN\",\"sp\":\"1\"}," +
            "{\"cn\":\"土耳其语\",\"en\":\"Turkish\",\"cd\":\"tr-TR\",\"sp\":\"1\"}," +
            "{\"cn\":\"希腊语\",\"en\":\"Greek\",\"cd\":\"el-GR\",\"sp\":\"1\"}," +
            "{\"cn\":\"保加利亚语\",\"en\":\"Bulgarian\",\"cd\":\"bg-BG\",\"sp\":\"1\"}," +
            "{\"cn\":\"塞尔维亚语\",\"en\":\"Serbian\",\"cd\":\"sr-RS\",\"sp\":\"1\"}," +
            "{\"cn\":\"乌克兰语\",\"en\":\"Ukrainian\",\"cd\":\"uk-UA\",\"sp\":\"1\"}," +
            "{\"cn\":\"希伯来语\",\"en\":\"Hebrew\",\"cd\":\"he-IL\",\"sp\":\"1\"}," +
            "{\"cn\":\"波斯语\",\"en\":\"Persian\",\"cd\":\"fa-IR\",\"sp\":\"1\"}," +
            "{\"cn\":\"亚美尼亚语\",\"en\":\"Armenian\",\"cd\":\"hy-AM\",\"sp\":\"1\"}," +
            "{\"cn\":\"孟加拉语\",\"en\":\"Bengali\",\"cd\":\"bn-BD\",\"sp\":\"1\"}," +
            "{\"cn\":\"高棉语\",\"en\":\"Khmer\",\"cd\":\"km-KH\",\"sp\":\"1\"}," +
            "{\"cn\":\"拉脱维亚语\",\"en\":\"Latvian\",\"cd\":\"lv-LV\",\"sp\":\"1\"}," +
            "{\"cn\":\"尼泊尔语\",\"en\":\"Nepali\",\"cd\":\"ne-NP\",\"sp\":\"1\"}," +
            "{\"cn\":\"僧伽罗语\",\"en\":\"Sinhala\",\"cd\":\"si-LK\",\"sp\":\"1\"}," +
            "{\"cn\":\"斯瓦希里语\",\"en\":\"Swahili\",\"cd\":\"sw-TZ\",\"sp\":\"1\"}," +
            "{\"cn\":\"泰米尔语\",\"en\":\"Tamil\",\"cd\":\"ta-SG\",\"sp\":\"1\"}," +
            "{\"cn\":\"阿姆哈拉语\",\"en\":\"Amharic\",\"cd\":\"am-ET\",\"sp\":\"0\"}," +
            "{\"cn\":\"格鲁吉亚语\",\"en\":\"Georgian\",\"cd\":\"ka-GE\",\"sp\":\"0\"}," +
            "{\"cn\":\"古吉拉特语\",\"en\":\"Gujarati\",\"cd\":\"gu-IN\",\"sp\":\"0\"}," +
            "{\"cn\":\"爪哇语\",\"en\":\"Javanese\",\"cd\":\"jv-ID\",\"sp\":\"0\"}," +
            "{\"cn\":\"卡纳达语\",\"en\":\"Kannada\",\"cd\":\"kn-IN\",\"sp\":\"0\"}," +
            "{\"cn\":\"老挝语\",\"en\":\"Lao\",\"cd\":\"lo-LA\",\"sp\":\"0\"}," +
            "{\"cn\":\"马拉雅拉姆语\",\"en\":\"Malayalam\",\"cd\":\"ml-IN\",\"sp\":\"0\"}," +
            "{\"cn\":\"马拉地语\",\"en\":\"Marathi\",\"cd\":\"mr-IN\",\"sp\":\"0\"}," +
            "{\"cn\":\"乌尔都语\",\"en\":\"Urdu\",\"cd\":\"ur-PK\",\"sp\":\"0\"}" +
            "]" +
            "}";

    // Maps a speech language code to a translation language code
    public static String ts =
            "{" +
            "\"ts\":{" +
            "\"cmn-Hans-CN\":\"zh-CN\"," +
            "\"en-US\":\"en\"," +
            "\"en-AU\":\"en\"," +
            "\"en-CA\":\"en\"," +
            "\"en-GH\":\"en\"," +
            "\"en-GB\":\"en\"," +
            "\"en-IN\":\"en\"," +
            "\"en-IE\":\"en\"," +
            "\"en-KE\":\"en\"," +
            "\"en-NZ\":\"en\"," +
            "\"en-NG\":\"en\"," +
            "\"en-PH\":\"en\"," +
            "\"en-ZA\":\"en\"," +
            "\"en-TZ\":\"en\"," +
            "\"af-ZA\":\"af\"," +
            "\"id-ID\":\"id\"," +
            "\"ms-MY\":\"ms\"," +
            "\"ca-ES\":\"ca\"," +
            "\"cs-CZ\":\"cs\"," +
            "\"da-DK\":\"da\"," +
            "\"de-DE\":\"de\"," +
            "\"en-AU\":\"en\"," +
            "\"en-AU\":\"en\"," +
            "\"en-GB\":\"en\"," +
            "\"en-IN\":\"en\"," +
            "\"en-IE\":\"en\"," +
            "\"en-NZ\":\"en\"," +
            "\"en-PH\":\"en\"," +
            "\"en-ZA\":\"en\"," +
            "\"es-AR\":\"es\"," +
            "\"es-BO\":\"es\"," +
            "\"es-CL\":\"es\"," +
            "\"es-CO\":\"es\"," +
            "\"es-CR\":\"es\"," +
            "\"es-EC\":\"es\"," +
            "\"es-SV\":\"es\"," +
            "\"es-ES\":\"es\"," +
            "\"es-US\":\"es\"," +
            "\"es-GT\":\"es\"," +
            "\"es-HN\":\"es\"," +
            "\"es-MX\":\"es\"," +
            "\"es-NI\":\"es\"," +
            "\"es-PA\":\"es\"," +
            "\"es-PY\":\"es\"," +
            "\"es-PE\":\"es\"," +
            "\"es-PR\":\"es\"," +
            "\"es-DO\":\"es\"," +
            "\"es-UY\":\"es\"," +
            "\"es-VE\":\"es\"," +
            "\"eu-ES\":\"eu\"," +
            "\"fil-PH\":\"tl\"," +
            "\"fr-CA\":\"fr\"," +
            "\"fr-FR\":\"fr\"," +
            "\"gl-ES\":\"gl\"," +
            "\"hr-HR\":\"hr\"," +
            "\"zu-ZA\":\"zu\"," +
            "\"is-IS\":\"is\"," +
            "\"it-IT\":\"it\"," +
            "\"lt-LT\":\"lt\"," +
            "\"hu-HU\":\"hu\"," +
            "\"nl-NL\":\"nl\"," +
            "\"nb-NO\":\"nb\"," +
            "\"pl-PL\":\"pl\"," +
            "\"pt-BR\":\"pt\"," +
            "\"pt-PT\":\"pt\"," +
            "\"ro-RO\":\"ro\"," +
            "\"sk-SK\":\"sk\"," +
            "\"sl-SI\":\"sl\"," +
            "\"fi-FI\":\"fi\"," +
            "\"sv-SE\":\"sv\"," +
            "\"vi-VN\":\"vi\"," +
            "\"tr-TR\":\"tr\"," +
            "\"el-GR\":\"el\"," +
            "\"bg-BG\":\"bg\"," +
            "\"ru-RU\":\"ru\"," +
            "\"sr-RS\":\"sr\"," +
            "\"uk-UA\":\"uk\"," +
            "\"he-IL\":\"he\"," +
            "\"ar-IL\":\"ar\"," +
            "\"ar-JO\":\"ar\"," +
            "\"ar-AE\":\"ar\"," +
            "\"ar-BH\":\"ar\"," +
            "\"ar-DZ\":\"ar\"," +
            "\"ar-SA\":\"ar\"," +
            "\"ar-IQ\":\"ar\"," +
            "\"ar-KW\":\"ar\"," +
            "\"ar-MA\":\"ar\"," +
            "\"ar-TN\":\"ar\"," +
            "\"ar-OM\":\"ar\"," +
            "\"ar-PS\":\"ar\"," +
            "\"ar-QA\":\"ar\"," +
            "\"ar-LB\":\"ar\"," +
            "\"ar-EG\":\"ar\"," +
            "\"fa-IR\":\"fa\"," +
            "\"hi-IN\":\"hi\"," +
            "\"th-TH\":\"th\"," +
            "\"ko-KR\":\"ko\"," +
            "\"cmn-Hant-TW\":\"zh-TW\"," +
            "\"yue-Hant-HK\":\"zh-TW\"," +
            "\"ja-JP\":\"ja\"," +
            "\"cmn-Hans-HK\":\"zh-CN\"," +
            "\"hy-AM\":\"hy\"," +
            "\"bn-BD\":\"bn\"," +
            "\"bn-IN\":\"bn\"," +
            "\"en-GH\":\"en\"," +
            "\"en-KE\":\"en\"," +
            "\"en-TZ\":\"en\"," +
            "\"km-KH\":\"km\"," +
            "\"lv-LV\":\"lv\"," +
            "\"ne-NP\":\"ne\"," +
            "\"si-LK\":\"si\"," +
            "\"sw-TZ\":\"sw\"," +
            "\"sw-KE\":\"sw\"," +
            "\"ta-IN\":\"ta\"," +
            "\"ta-SG\":\"ta\"," +
            "\"ta-LK\":\"ta\"," +
            "\"ta-MY\":\"ta\"," +
            "\"am-ET\":\"am\"," +
            "\"ka-GE\":\"ka\"," +
            "\"gu-IN\":\"gu\"," +
            "\"jv-ID\":\"jv\"," +
            "\"kn-IN\":\"kn\"," +
            "\"lo-LA\":\"lo\"," +
            "\"ml-IN\":\"ml\"," +
            "\"mr-IN\":\"mr\"," +
            "\"ur-PK\":\"ur\"," +
            "\"ur-IN\":\"ur\"" +
            "}" +
            "}";
}
