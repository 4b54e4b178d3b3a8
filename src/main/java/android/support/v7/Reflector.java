package android.support.v7;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Utility for reflection of arbitrary objects or classes; static utility wrappers for main use cases and Java idiom
 * convenience.
 * <p>
 * This class can be used to reflectively invoke methods and setters with no public access modifier. It correctly
 * understands auto-boxing/unboxing primitives when matching the parameters of a method.
 */
public class Reflector {

	/** Type to represent <code>null</code> in arrays of {@link Class}. */
	private static class NULL {
	}

	/**
	 * True when the wrapped value is a Class whose static members are targeted, false when it is
	 * an instance. Read by type() to pick the lookup type.
	 */
	private final boolean isClass;

	/**
	 * The wrapped class or instance. It may be null when a non-void invoked method returned null.
	 */
	private final Object object;

	/**
	 * Statically wrap a class given by it's name as a {@link Reflector}.
	 * 
	 * @param className
	 *            Name of the {@link Class} to be wrapped (including package). Inner classes are named with $
	 *            separating the outer and inner class.
	 * @return {@link Reflector} instance wrapping the named class.
	 * @throws ReflectorException
	 *             If the class could not be found.
	 */
	public static Reflector forName(final String className) throws ReflectorException {
		// Loads the class with Class.forName and wraps it as a class, so only static methods can
		// be invoked on the result.
		return wrapClass(loadClass(className));
	}

	/**
	 * Wraps a {@link Class} for reflective access to it's static members. To wrap an instance of an {@link Object},
	 * use {@link #wrapObject(Object)} instead.
	 * 
	 * @param type
	 *            {@link Class} to wrap
	 * @return {@link Reflector} wrapping class but with no reference to an instance.
	 */
	public static Reflector wrapClass(final Class<?> type) {
		// Sets the class flag, so type() returns this Class itself rather than Class.class.
		return new Reflector(type);
	}

	/**
	 * Wraps an instance of an {@link Object} for reflective access to it's dynamic members. Care must be taken to
	 * handle return values when method results may be <code>null</code>. To wrap an actual {@link Class}, use
	 * {@link #wrapClass(Class)} instead.
	 * 
	 * @param obj
	 *            {@link Object} to wrap.
	 * @return Wrapped {@link Object} instance.
	 */
	public static Reflector wrapObject(final Object obj) {
		// Overloads are chosen by the static type. A Class passed as an Object lands here and is
		// wrapped as an instance.
		return new Reflector(obj);
	}

	/**
	 * If necessary and possible, makes a reference instance (i.e., a {@link Method}, field or constructor instance)
	 * accessible via reflection.
	 * <p>
	 * Will not change the access modifier of any members that are already <code>public</code> (and whose enclosing
	 * class are also <code>public</code> if it is a {@link Member}).
	 * 
	 * @param reflectionObject
	 *            {@link AccessibleObject} instance (e.g., a {@link Method}, field or constructor).
	 * @return The reference itself.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends AccessibleObject> T makeAccessible(final T reflectionObject) {
		// Exit early when passed null
		if (reflectionObject == null)
			return null;

		// If it's a member abstraction and public, then no need to force accessibility because declared public in a
		// public class or interface (and package constraints aren't applicable)
		if ((reflectionObject instanceof Member) && Modifier.isPublic(((Member) reflectionObject).getModifiers())
				&& Modifier.isPublic(((Member) reflectionObject).getDeclaringClass().getModifiers()))
			return reflectionObject;
		// Only non public members (or members of a non public type) are subject to made accessible
		if (!reflectionObject.isAccessible())
			reflectionObject.setAccessible(true);
		// Members that are public but declared in a non-public class also reach this point and are
		// made accessible.
		return reflectionObject;
	}

	/**
	 * Private constructor for static use.
	 * 
	 * @param type
	 *            Member wrapped
	 */
	private Reflector(final Class<?> type) {
		object = type;
		isClass = true;
	}

	/**
	 * Private constructor for static use.
	 * 
	 * @param obj
	 *            Instance wrapped
	 */
	private Reflector(final Object obj) {
		object = obj;
		isClass = false;
	}

	/**
	 * Get the contained member/instance of the {@link Reflector} wrapper instance.
	 * 
	 * @return Member wrapped.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get() {
		return (T) object;
	}

	/**
	 * Invokes a static/instance method without parameters.
	 * 
	 * @param methodName
	 *            Method to invoke
	 * @return The return value from the invocation (the wrapped target for <code>void</code> methods).
	 * @throws ReflectorException
	 *             If the invocation could not be made (typically because or method visibility,
	 *             <code>static/non-static</code> issues, etc.).
	 */
	public Reflector call(final String methodName) throws ReflectorException {
		return invoke(methodName, new Object[0]);
	}

	/**
	 * Invokes a static/instance method with parameters.
	 * 
	 * @param methodName
	 *            Method to invoke
	 * @param params
	 *            Parameters to pass (can be <code>null</code>)
	 * @return The return value from the invocation (the wrapped target for <code>void</code> methods).
	 * @throws ReflectorException
	 *             If the invocation could not be made (typically because or method visibility,
	 *             <code>static/non-static</code> issues, etc.).
	 */
	public Reflector invoke(final String methodName, final Object... params) throws ReflectorException {
		// Exact lookup is tried first. The compatible search in similarMethod(String, Class[]) runs only if no
		// method has exactly these parameter types.
		Reflector result = null;
		// A null argument becomes the marker class NULL, which never matches exactly, so calls with
		// null arguments always go through the compatible search.
		Class<?>[] paramTypes = types(params);
		try {
			final Method method = exactMethod(methodName, paramTypes);
			result = invokeMethod(method, object, params);
		} catch (final NoSuchMethodException nsme) {
			try {
				final Method method = similarMethod(methodName, paramTypes);
				result = invokeMethod(method, object, params);
			} catch (final NoSuchMethodException nsme2) {
				throw new ReflectorException(nsme2);
			}
		}
		return result;
	}

	private Method exactMethod(final String methodName, final Class<?>[] paramTypes) throws NoSuchMethodException {
		// Exact search: public methods (inherited ones too) first, then declared methods of each
		// class up the superclass chain.
		Class<?> type = type();

		try {
			return type.getMethod(methodName, paramTypes);
		} catch (final NoSuchMethodException nsme1) {
			// Not public, so look through the declared methods of the type and its superclasses
		}
		while (true) {
			try {
				return type.getDeclaredMethod(methodName, paramTypes);
			} catch (final NoSuchMethodException nsme2) {
				type = type.getSuperclass();
				if (type == null) {
					// Thrown once Object's superclass (null) is reached without a match.
					throw new NoSuchMethodException();
				}
			}
		}
	}

	private Method similarMethod(final String methodName, final Class<?>[] paramTypes) throws NoSuchMethodException {
		// Compatible search: the first public method whose name and boxed parameter types fit
		// wins. Order among several fitting overloads is whatever getMethods returns.
		Class<?> type = type();

		for (Method method : type.getMethods()) {
			if (isSimilarSignature(method, methodName, paramTypes)) {
				return method;
			}
		}
		Method matchingMethod = null;
		while (true) {
			for (Method method : type.getDeclaredMethods()) {
				if (isSimilarSignature(method, methodName, paramTypes)) {
					matchingMethod = method;
					break;
				}
			}
			// The declared-methods scan moves from the wrapped type toward Object and stops at the
			// first class that has a fitting method.
			type = type.getSuperclass();
			if (matchingMethod != null || type == null) {
				break;
			}
		}

		if (matchingMethod != null) {
			return matchingMethod;
		} else {
			// The message names the starting type from type(), not the class where the search ended.
			throw new NoSuchMethodException("No similar method " + methodName + " with params "
					+ Arrays.toString(paramTypes) + " could be found on type " + type() + ".");
		}
	}

	private boolean isSimilarSignature(final Method possiblyMatchingMethod, final String desiredMethodName,
			final Class<?>[] desiredParamTypes) {
		final String possiblyMatchingMethodName = possiblyMatchingMethod.getName();
		if (!possiblyMatchingMethodName.equals(desiredMethodName)) {
			return false; // definitely not a match!
		}
		if (match(possiblyMatchingMethod.getParameterTypes(), desiredParamTypes)) {
			return true;
		} else {
			return false; // definitely not a match!
		}
	}

	private boolean match(final Class<?>[] declaredTypes, final Class<?>[] actualTypes) {
		// Varargs are not expanded, so the number of arguments must equal the declared parameter
		// count.
		if (declaredTypes.length != actualTypes.length) {
			return false;
		}

		for (int i = 0; i < actualTypes.length; i++) {
			final Class<?> aClass = actualTypes[i];
			// A null argument matches any parameter type
			if (aClass != NULL.class) {
				final Class<?> declaredParamType = declaredTypes[i];
				// Both sides are boxed first. An int parameter accepts an Integer argument, but a
				// long parameter does not accept an Integer, since Long is not assignable from
				// Integer.
				if (!wrapper(declaredParamType).isAssignableFrom(wrapper(aClass))) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Delegates to the wrapped instance's {@link Object#hashCode()} method.
	 * 
	 * @return Hash code of instance wrapped.
	 */
	@Override
	public int hashCode() {
		// Delegates to the wrapped value, so a wrapper holding null cannot produce a hash code.
		return object.hashCode();
	}

	/**
	 * If the given {@link Object} is a {@link Reflector} then the wrapped objects are compared for equality, otherwise
	 * <code>false</code> is returned.
	 * 
	 * @param obj
	 *            An {@link Object} to compare for equality with this {@link Reflector}.
	 * @return <code>true</code> if <code>obj</code> and the wrapped objects are equal.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof Reflector) {
			// Equal only to another wrapper with an equal wrapped value, never to the bare wrapped
			// object.
			return object.equals(((Reflector) obj).get());
		}
		return false;
	}

	/**
	 * Delegates to the wrapped instance's {@link Object#toString()} method.
	 * 
	 * @return {@link String} representation of instance wrapped.
	 */
	@Override
	public String toString() {
		return object.toString();
	}

	private static Reflector invokeMethod(final Method method, final Object target, final Object... params)
			throws ReflectorException {
		try {
			// Makes the method accessible before invoking, so non-public methods found by the
			// searches can be called.
			Reflector.makeAccessible(method);

			Reflector result;

			// If return type is void then pass the delegate reference as the result
			if (method.getReturnType() == Void.TYPE) {
				// For static methods Method.invoke ignores the target. Instance methods invoked on
				// a class wrapper fail here and surface as ReflectorException.
				method.invoke(target, params);
				result = Reflector.wrapObject(target);
			} else {
				result = wrapObject(method.invoke(target, params));
			}
			return result;
		} catch (final Exception e) {
			// Every failure is rethrown as the unchecked ReflectorException, including exceptions thrown by the
			// invoked method itself.
			throw new ReflectorException(e);
		}
	}

	private static Class<?>[] types(final Object... params) {
		Class<?>[] types;
		if (params == null) {
			// A null array means no arguments, so only zero-parameter methods can match.
			types = new Class<?>[0];
		} else {
			types = new Class<?>[params.length];
			for (int i = 0; i < params.length; i++) {
				types[i] = params[i] == null ? NULL.class : params[i].getClass();
			}
		}
		return types;
	}

	private static Class<?> loadClass(final String name) throws ReflectorException {
		try {
			return Class.forName(name);
		} catch (final Exception e) {
			throw new ReflectorException(e);
		}
	}

	public Class<?> type() {
		// For an instance wrapper this is the runtime class, so methods of the concrete subclass
		// are also found.
		return isClass ? (Class<?>) object : object.getClass();
	}

	public static Class<?> wrapper(final Class<?> c) {
		if (c == null)
			return null;
		// Maps each primitive to its wrapper class so that matching can use isAssignableFrom on
		// boxed types. Non-primitive classes pass through unchanged.
		if (c.isPrimitive()) {
			if (boolean.class == c) {
				return Boolean.class;
			} else if (int.class == c) {
				return Integer.class;
			} else if (long.class == c) {
				return Long.class;
			} else if (short.class == c) {
				return Short.class;
			} else if (byte.class == c) {
				return Byte.class;
			} else if (double.class == c) {
				return Double.class;
			} else if (float.class == c) {
				return Float.class;
			} else if (char.class == c) {
				return Character.class;
			} else if (void.class == c) {
				return Void.class;
			}
		}
		return c;
	}
}
