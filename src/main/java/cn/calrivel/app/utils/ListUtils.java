/*
 * Filters a list into a new ArrayList using a predicate given as an RxJava Function, and returns
 * an empty list for null input.
 */
package cn.calrivel.app.utils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    public static <T> List<T> filter(List<T> source, Function<T, Boolean> predicate) {
        List<T> result = new ArrayList<>();
        if(source == null) {
            return result;
        }
        // If the predicate throws, the exception is printed and the items kept up to that point
        // are returned.
        try {
            for (T value: source) {
                if (predicate.apply(value)) {
                    result.add(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
