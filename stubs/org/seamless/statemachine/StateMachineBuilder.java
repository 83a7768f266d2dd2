// Stand-in for the seamless utility library (a Cling dependency), written from the project's callers.
package org.seamless.statemachine;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * Makes a state machine from an interface listing its states with @States. Each call goes to the
 * current state's method of that name; a state without it refuses the transition. The class the
 * method returns becomes the current state: it is made with the given constructor arguments and
 * its onEntry() runs.
 */
public class StateMachineBuilder {

    public static <T> T build(Class<T> stateMachine, Class<?> initialState,
                              final Class<?>[] argumentTypes, final Object[] arguments) {
        final List<Class<?>> states = Arrays.asList(stateMachine.getAnnotation(States.class).value());
        final Object[] current = {enter(states, initialState, argumentTypes, arguments)};
        return stateMachine.cast(Proxy.newProxyInstance(stateMachine.getClassLoader(), new Class<?>[]{stateMachine},
                new InvocationHandler() {
                    public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Method action;
                        try {
                            action = current[0].getClass().getMethod(method.getName(), method.getParameterTypes());
                        } catch (NoSuchMethodException e) {
                            throw new IllegalStateException("Transition not available: " + method.getName()
                                    + " in " + current[0].getClass().getSimpleName());
                        }
                        try {
                            Object next = action.invoke(current[0], args);
                            // Unlike seamless, the state being left gets no onExit call.
                            if (next instanceof Class && next != current[0].getClass()) {
                                current[0] = enter(states, (Class<?>) next, argumentTypes, arguments);
                            }
                            return null;
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }));
    }

    private static Object enter(List<Class<?>> states, Class<?> state, Class<?>[] argumentTypes, Object[] arguments) {
        if (!states.contains(state)) {
            throw new IllegalStateException("Not a state of this machine: " + state.getName());
        }
        try {
            Object entered = state.getConstructor(argumentTypes).newInstance(arguments);
            // A state without onEntry fails here, where seamless skips the call.
            state.getMethod("onEntry").invoke(entered);
            return entered;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
