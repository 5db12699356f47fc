// The ad server stand-in's impression check: reports whether the page shows anything.
(function () {
  var shown = document.body !== null && document.body.offsetWidth > 0 && document.body.offsetHeight > 0;
  location.href = 'checkimp://impression/' + shown;
})();
