package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds 120 composable lambdas of type (PagerState, Composer, Int) -> Unit, each wrapped once and
 * stored for reuse. Kotlin creates the object on first access to any member, and all 120
 * initializers then run in declaration order on that one thread. Touching a single lambda
 * therefore builds every wrapper. The lambda_N number and the numeric suffix of the block class
 * follow different orders, so lambda_10 does not use `ComposableSingletons$SetupKt$10`. The suffix
 * is the lambda's rank when the names are sorted as text. For example, lambda_1 is 1st, lambda_10
 * is 2nd, lambda_100 is 3rd, lambda_109 is 12th, lambda_11 is 13th and lambda_2 is 33rd. Suffixes
 * 1 to 120 are each used exactly once. When adding, removing or renaming an entry, rebuild that
 * mapping rather than matching numbers by eye.
 */
object `ComposableSingletons$SetupKt` {
    /**
     * The first argument is the Compose group key for this lambda. Every key in this object
     * differs from all the others, and a key should stay fixed once code depends on it. Compose
     * uses the key to recognise the lambda's content across recompositions, so changing it makes
     * that content count as new and loses the state remembered inside it. The second argument,
     * false, creates the wrapper untracked. A later change to the block then does not invalidate
     * the places that already called it, which fits because each block here is assigned once and
     * never replaced. The cast to Function3 only restates the type. The erased generic check
     * cannot fail at runtime, and Compose calls the value with the PagerState, the current
     * Composer and an Int of change flags.
     */
    @JvmField
    val lambda_1: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1933223941, false, `ComposableSingletons$SetupKt$1`) as Function3<PagerState, Composer, Int, Unit>

    /**
     * The pattern from lambda_1 continues from here to the end of the object: a fixed key, an
     * untracked wrapper, and one block class per field. Only the key and the block class differ
     * from entry to entry.
     */
    @JvmField
    val lambda_2: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-1888224412, false, `ComposableSingletons$SetupKt$33`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_3: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-1414705469, false, `ComposableSingletons$SetupKt$44`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_4: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-941186526, false, `ComposableSingletons$SetupKt$55`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_5: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-467667583, false, `ComposableSingletons$SetupKt$66`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_6: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(145535150, false, `ComposableSingletons$SetupKt$77`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_7: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-69294003, false, `ComposableSingletons$SetupKt$88`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_8: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-284123156, false, `ComposableSingletons$SetupKt$99`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_9: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-498952309, false, `ComposableSingletons$SetupKt$110`) as Function3<PagerState, Composer, Int, Unit>

    /**
     * lambda_10 points at suffix 2 because "lambda_10" sorts as text right after "lambda_1". The
     * suffix counts text order of the names, not the number in the field name.
     */
    @JvmField
    val lambda_10: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-713781462, false, `ComposableSingletons$SetupKt$2`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_11: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(131285005, false, `ComposableSingletons$SetupKt$13`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_12: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-83544148, false, `ComposableSingletons$SetupKt$24`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_13: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-298373301, false, `ComposableSingletons$SetupKt$26`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_14: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-513202454, false, `ComposableSingletons$SetupKt$27`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_15: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-728031607, false, `ComposableSingletons$SetupKt$28`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_16: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(117034860, false, `ComposableSingletons$SetupKt$29`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_17: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-97794293, false, `ComposableSingletons$SetupKt$30`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_18: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-312623446, false, `ComposableSingletons$SetupKt$31`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_19: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-527452599, false, `ComposableSingletons$SetupKt$32`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_20: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(102784715, false, `ComposableSingletons$SetupKt$34`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_21: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-112044438, false, `ComposableSingletons$SetupKt$35`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_22: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-326873591, false, `ComposableSingletons$SetupKt$36`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_23: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-541702744, false, `ComposableSingletons$SetupKt$37`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_24: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-756531897, false, `ComposableSingletons$SetupKt$38`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_25: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-971361050, false, `ComposableSingletons$SetupKt$39`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_26: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(88534570, false, `ComposableSingletons$SetupKt$40`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_27: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-126294583, false, `ComposableSingletons$SetupKt$41`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_28: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-341123736, false, `ComposableSingletons$SetupKt$42`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_29: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-555952889, false, `ComposableSingletons$SetupKt$43`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_30: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-770782042, false, `ComposableSingletons$SetupKt$45`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_31: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(74284425, false, `ComposableSingletons$SetupKt$46`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_32: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-140544728, false, `ComposableSingletons$SetupKt$47`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_33: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-355373881, false, `ComposableSingletons$SetupKt$48`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_34: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-570203034, false, `ComposableSingletons$SetupKt$49`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_35: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-785032187, false, `ComposableSingletons$SetupKt$50`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_36: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(60034280, false, `ComposableSingletons$SetupKt$51`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_37: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-154794873, false, `ComposableSingletons$SetupKt$52`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_38: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-369624026, false, `ComposableSingletons$SetupKt$53`) as Function3<PagerState, Composer, Int, Unit>

    internal val lambda_39: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(45784135, false, `ComposableSingletons$SetupKt$54`) as Function3<PagerState, Composer, Int, Unit>

    internal val lambda_40: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-169045018, false, `ComposableSingletons$SetupKt$56`) as Function3<PagerState, Composer, Int, Unit>

    internal val lambda_41: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-383874171, false, `ComposableSingletons$SetupKt$57`) as Function3<PagerState, Composer, Int, Unit>

    internal val lambda_42: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-598703324, false, `ComposableSingletons$SetupKt$58`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_43: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(31533990, false, `ComposableSingletons$SetupKt$59`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_44: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-183295163, false, `ComposableSingletons$SetupKt$60`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_45: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-398124316, false, `ComposableSingletons$SetupKt$61`) as Function3<PagerState, Composer, Int, Unit>

    /**
     * lambda_46 through lambda_48 have keys whose steps differ from the neighbouring entries. Keep
     * each key exactly as written. Nothing in this object derives one key from another, so
     * reordering or renumbering fields has no effect on keys, and a key must never be recomputed
     * from a field's position.
     */
    @JvmField
    val lambda_46: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-2060942109, false, `ComposableSingletons$SetupKt$62`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_47: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-2026118172, false, `ComposableSingletons$SetupKt$63`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_48: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-1991294235, false, `ComposableSingletons$SetupKt$64`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_49: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(944380730, false, `ComposableSingletons$SetupKt$65`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_50: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-503626117, false, `ComposableSingletons$SetupKt$67`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_51: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-1951632964, false, `ComposableSingletons$SetupKt$68`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_52: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(895327485, false, `ComposableSingletons$SetupKt$69`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_53: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1905341, false, `ComposableSingletons$SetupKt$70`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_54: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1932136190, false, `ComposableSingletons$SetupKt$71`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_55: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-432600257, false, `ComposableSingletons$SetupKt$72`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_56: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1497630592, false, `ComposableSingletons$SetupKt$73`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_57: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-867105855, false, `ComposableSingletons$SetupKt$74`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_58: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1063124994, false, `ComposableSingletons$SetupKt$75`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_59: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-1301611453, false, `ComposableSingletons$SetupKt$76`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_60: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(628619396, false, `ComposableSingletons$SetupKt$78`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_61: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-1736117051, false, `ComposableSingletons$SetupKt$79`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_62: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-12344804, false, `ComposableSingletons$SetupKt$80`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_63: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1917886045, false, `ComposableSingletons$SetupKt$81`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_64: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-446850402, false, `ComposableSingletons$SetupKt$82`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_65: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1483380447, false, `ComposableSingletons$SetupKt$83`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_66: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-881356000, false, `ComposableSingletons$SetupKt$84`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_67: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1048874849, false, `ComposableSingletons$SetupKt$85`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_68: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-1315861598, false, `ComposableSingletons$SetupKt$86`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_69: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-26594949, false, `ComposableSingletons$SetupKt$87`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_70: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1903635900, false, `ComposableSingletons$SetupKt$89`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_71: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-461100547, false, `ComposableSingletons$SetupKt$90`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_72: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1469130302, false, `ComposableSingletons$SetupKt$91`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_73: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-895606145, false, `ComposableSingletons$SetupKt$92`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_74: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-40845094, false, `ComposableSingletons$SetupKt$93`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_75: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1889385755, false, `ComposableSingletons$SetupKt$94`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_76: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-475350692, false, `ComposableSingletons$SetupKt$95`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_77: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1454880157, false, `ComposableSingletons$SetupKt$96`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_78: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-55095239, false, `ComposableSingletons$SetupKt$97`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_79: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1875135610, false, `ComposableSingletons$SetupKt$98`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_80: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-489600837, false, `ComposableSingletons$SetupKt$100`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_81: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1440630012, false, `ComposableSingletons$SetupKt$101`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_82: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-69345384, false, `ComposableSingletons$SetupKt$102`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_83: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1860885465, false, `ComposableSingletons$SetupKt$103`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_84: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-503850982, false, `ComposableSingletons$SetupKt$104`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_85: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1426379867, false, `ComposableSingletons$SetupKt$105`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_86: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-938356580, false, `ComposableSingletons$SetupKt$106`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_87: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(991874269, false, `ComposableSingletons$SetupKt$107`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_88: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-83595529, false, `ComposableSingletons$SetupKt$108`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_89: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1846635320, false, `ComposableSingletons$SetupKt$109`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_90: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-518101127, false, `ComposableSingletons$SetupKt$111`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_91: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1412129722, false, `ComposableSingletons$SetupKt$112`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_92: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-952606725, false, `ComposableSingletons$SetupKt$113`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_93: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-97845674, false, `ComposableSingletons$SetupKt$114`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_94: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1832385175, false, `ComposableSingletons$SetupKt$115`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_95: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-532351272, false, `ComposableSingletons$SetupKt$116`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_96: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1397879577, false, `ComposableSingletons$SetupKt$117`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_97: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-112095819, false, `ComposableSingletons$SetupKt$118`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_98: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1818135030, false, `ComposableSingletons$SetupKt$119`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_99: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-546601417, false, `ComposableSingletons$SetupKt$120`) as Function3<PagerState, Composer, Int, Unit>

    /**
     * lambda_100 takes suffix 3, after lambda_1 and lambda_10, and lambda_100 through lambda_109
     * fill suffixes 3 to 12 in a row. That is why lambda_11 starts again at 13.
     */
    @JvmField
    val lambda_100: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1383629432, false, `ComposableSingletons$SetupKt$3`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_101: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-981107015, false, `ComposableSingletons$SetupKt$4`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_102: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-425599009, false, `ComposableSingletons$SetupKt$5`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_103: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1504631840, false, `ComposableSingletons$SetupKt$6`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_104: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-439849154, false, `ComposableSingletons$SetupKt$7`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_105: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1490381695, false, `ComposableSingletons$SetupKt$8`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_106: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-874354752, false, `ComposableSingletons$SetupKt$9`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_107: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1055876097, false, `ComposableSingletons$SetupKt$10`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_108: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-1308860350, false, `ComposableSingletons$SetupKt$11`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_109: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(621370499, false, `ComposableSingletons$SetupKt$12`) as Function3<PagerState, Composer, Int, Unit>

    /**
     * lambda_110 sits between lambda_11 (13) and lambda_12 (24) in text order, so its suffix is
     * 14. lambda_110 through lambda_119 run from 14 to 23.
     */
    @JvmField
    val lambda_110: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-1743365948, false, `ComposableSingletons$SetupKt$14`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_111: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(186864901, false, `ComposableSingletons$SetupKt$15`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_112: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(2117095750, false, `ComposableSingletons$SetupKt$16`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_113: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-454099299, false, `ComposableSingletons$SetupKt$17`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_114: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1476131550, false, `ComposableSingletons$SetupKt$18`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_115: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-888604897, false, `ComposableSingletons$SetupKt$19`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_116: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(1041625952, false, `ComposableSingletons$SetupKt$20`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_117: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-1323110495, false, `ComposableSingletons$SetupKt$21`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_118: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(607120354, false, `ComposableSingletons$SetupKt$22`) as Function3<PagerState, Composer, Int, Unit>

    @JvmField
    val lambda_119: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(-1757616093, false, `ComposableSingletons$SetupKt$23`) as Function3<PagerState, Composer, Int, Unit>

    /**
     * lambda_120 is the last field but takes suffix 25. In text order it falls right after
     * lambda_12 (24) and before lambda_13 (26), which is why lambda_13 skips 25.
     */
    @JvmField
    val lambda_120: Function3<PagerState, Composer, Int, Unit> =
        composableLambdaInstance(986200089, false, `ComposableSingletons$SetupKt$25`) as Function3<PagerState, Composer, Int, Unit>
}
