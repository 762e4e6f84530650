/*
 * Invokes methods by name through reflection, forcing accessibility before each call. Two helpers
 * call public static methods of a class, one with no arguments and one with a single argument. The
 * third calls a no-argument method declared on an object's own class.
 */
package us.renbenix.matrix.model.support;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射调用工具
 */
public class ReflectUtils {

    public static Object invokeStatic(Class cls, String funcName)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // getMethod finds only public methods, inherited ones included. If the match is an
        // instance method, invoke fails because the receiver is null.
        Method method = cls.getMethod(funcName);

        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method.invoke(null, (Object[]) null);
    }

    public static Object invokeStaticWithArg(Class cls, String funcName, Object arg)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // The parameter type is arg's exact runtime class, so a method declared with a supertype
        // or a primitive is not found (an Integer arg doesn't match an int parameter). A null arg
        // fails here.
        Method method = cls.getMethod(funcName, arg.getClass());

        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method.invoke(null, arg);
    }

    public static Object invokeDeclared(Object obj, String funcName)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class cls = obj.getClass();
        // getDeclaredMethod sees private methods of obj's runtime class but not inherited ones,
        // hence the setAccessible step below.
        Method method = cls.getDeclaredMethod(funcName);

        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method.invoke(obj, (Object[]) null);
    }
}
