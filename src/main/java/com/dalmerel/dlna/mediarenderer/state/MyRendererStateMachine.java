/*
 * Lists the four renderer states for Cling's AVTransport state machine, which switches to
 * whichever listed class a state method returns.
 */
package com.dalmerel.dlna.mediarenderer.state;

import org.fourthline.cling.support.avtransport.impl.AVTransportStateMachine;
import org.seamless.statemachine.States;

@States({
        MyRendererNoMediaPresent.class,
        MyRendererStopped.class,
        MyRendererPlaying.class,
        MyRendererPaused.class
    }) public interface MyRendererStateMachine extends AVTransportStateMachine {
}
