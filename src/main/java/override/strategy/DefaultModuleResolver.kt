/*
 * Answers a by passing the module descriptor and i.a.j() straight to t_2.b.
 */
package override.strategy

import util.a0_2
import util.b_2
import util.t_2
import ip.i
import override.strategy.s_2

object DefaultModuleResolver : s_2 {

    override fun a(moduleDescriptor: a0_2): b_2? =
        t_2.b(moduleDescriptor, i.a.j())
}
