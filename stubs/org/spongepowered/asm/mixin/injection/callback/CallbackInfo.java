// Stand-in for Mixin (part of the host): handed to each injected method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
}
