// Stand-in for the seamless utility library (a Cling dependency), written from the project's callers.
package org.seamless.statemachine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The states a state machine interface may move to; StateMachineBuilder refuses any other.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface States {
    Class<?>[] value();
}
