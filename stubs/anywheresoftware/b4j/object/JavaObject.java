// Stand-in for the B4A runtime (JavaObject library): calls methods and reads fields of any Java object or
// class by reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.ObjectWrapper;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** Set by InitializeStatic: the class whose static members are used. */
    private Class<?> staticClass;

    /** Wraps the class named className; its static methods and fields can then be used. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        staticClass = Class.forName(className);
        setObject(staticClass);
        return this;
    }

    private Class<?> targetClass() {
        return staticClass != null ? staticClass : getObject().getClass();
    }

    private Object target() {
        return staticClass != null ? null : getObject();
    }

    /** Calls the method (public, of the object or a super class) whose parameters fit args. */
    public Object RunMethod(String methodName, Object[] args) throws Exception {
        if (args == null)
            args = new Object[0];
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof ObjectWrapper)
                args[i] = ((ObjectWrapper<?>) args[i]).getObjectOrNull();
        }
        Method m = findMethod(targetClass(), methodName, args);
        if (m == null)
            throw new NoSuchMethodException(targetClass().getName() + "." + methodName + " with " + args.length + " argument(s)");
        m.setAccessible(true);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target(), convertArgs(m.getParameterTypes(), args));
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Exception)
                throw (Exception) t;
            throw new RuntimeException(t);
        }
    }

    /** The value of the field (of the class, static, or of the object). */
    public Object GetField(String field) throws Exception {
        Field f = findField(targetClass(), field);
        f.setAccessible(true);
        return f.get(Modifier.isStatic(f.getModifiers()) ? null : target());
    }

    private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                return k.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(c.getName() + "." + name);
    }

    private static Method findMethod(Class<?> c, String name, Object[] args) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && fits(m.getParameterTypes(), args))
                return m;
        }
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && fits(m.getParameterTypes(), args))
                    return m;
            }
        }
        return null;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Object a = args[i];
            Class<?> t = types[i];
            if (a == null) {
                if (t.isPrimitive())
                    return false;
            } else if (t.isPrimitive()) {
                if (t == boolean.class ? !(a instanceof Boolean)
                        : t == char.class ? !(a instanceof Character)
                        : !(a instanceof Number))
                    return false;
            } else if (!t.isInstance(a)) {
                return false;
            }
        }
        return true;
    }

    /** Numbers become the primitive type that the parameter needs (B4A passes e.g. a Double for a float). */
    private static Object[] convertArgs(Class<?>[] types, Object[] args) {
        Object[] r = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            Class<?> t = types[i];
            if (a instanceof Number && t.isPrimitive()) {
                Number n = (Number) a;
                if (t == int.class) a = n.intValue();
                else if (t == long.class) a = n.longValue();
                else if (t == float.class) a = n.floatValue();
                else if (t == double.class) a = n.doubleValue();
                else if (t == short.class) a = n.shortValue();
                else if (t == byte.class) a = n.byteValue();
            }
            r[i] = a;
        }
        return r;
    }
}
