/*
 * Builds Moshi Type tokens once, when the class loads, so adapters can be requested for generic
 * lists, sets, nested maps and primitive arrays whose element types erasure would otherwise hide.
 * Each token is a public static final constant shared by all callers.
 */
package io.dranotro.moshi;

import com.dranotro.android.utils.backend.content.Answer;
import com.dranotro.android.utils.backend.content.AnswerResponse;
import com.squareup.moshi.Types;

import io.dranotro.model.store.PhoneNumber;

import java.lang.reflect.Type;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoshiTypes {
    /**
     * Primitive arrays here, distinct from the boxed List fields below.
     */
    public static final Type doubleArray = Types.arrayOf(double.class);
    public static final Type longArray = Types.arrayOf(long.class);
    public static final Type ListDouble = Types.newParameterizedType(List.class, Double.class);
    public static final Type ListLong = Types.newParameterizedType(List.class, Long.class);

    public static final Type ListPhoneNumber =
            Types.newParameterizedType(List.class, PhoneNumber.class);

    public static final Type SetLong = Types.newParameterizedType(Set.class, Long.class);

    /**
     * The outer key is a LocalDate, and each value maps Long keys to Answer.
     */
    public static final Type MapLocalDateMapLongAnswer =
            Types.newParameterizedType(Map.class, LocalDate.class,
                    Types.newParameterizedType(Map.class, Long.class, Answer.class));

    public static final Type MapLongMapLongAnswerResponse =
            Types.newParameterizedType(Map.class, Long.class,
                    Types.newParameterizedType(Map.class, Long.class,
                            AnswerResponse.class));

    /**
     * Three levels deep: String to String to a list of Long.
     */
    public static final Type MapStringMapStringListLong =
            Types.newParameterizedType(Map.class, String.class,
                    Types.newParameterizedType(Map.class, String.class,
                            Types.newParameterizedType(List.class, Long.class)));
}
