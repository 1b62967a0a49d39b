// The demo applet's service layer: one page whose counter goes up on each tap.
Page({
  data: { count: 0 },
  add: function () { this.setData({ count: this.data.count + 1 }); }
});
